/*
 * Walks the gallery drawer's menu and header: theme toggle, language choice, template category
 * settings, links, the upgrade dialog and the extra menu. Each check reads the stored settings or
 * the intent the item starts. choose fires a menu item by id and idles the main looper, so any
 * dialog or started activity is ready to inspect. started pops the next started intent, so each
 * call sees a new one.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

import org.junit.Test;

import app.dialogs.IdNamePair;
import app.dialogs.TemplateLoader;
import app.dialogs.FlagUtils;
import app.storage.StorageUtils;

public class DrawerTest extends GalleryTestBase {

    private static void choose(FlagGalleryDrawerActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static Intent started(FlagGalleryDrawerActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void themeSwitchIsStoredAndApplied() throws Exception {
        // Set first so the toggle below starts from light and the expected result is dark.
        FlagUtils.setThemeMode("light"); // as the app starts with theme=light in app.ini
        FlagGalleryDrawerActivity activity = launch();
        choose(activity, R.id.nav_theme);
        assertEquals("dark", StorageUtils.loadAppSettings().getProperty("theme"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void languageIsStoredSplitAndApplied() throws Exception {
        FlagGalleryDrawerActivity activity = launch();
        choose(activity, R.id.nav_language);
        // The language is chosen by its label in the list dialog.
        viewWithText(dialogView(dialog()), "\u4e2d\u6587(\u7b80)").performClick();
        // One choice is stored as two keys, language and country.
        assertEquals("zh", StorageUtils.loadAppSettings().getProperty("language"));
        assertEquals("CN", StorageUtils.loadAppSettings().getProperty("country"));
        // A second launch applies the stored language and country to the default locale.
        launch();
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
    }

    @Test
    public void templateCategoriesCanBeHiddenAndMovedUp() throws Exception {
        FlagGalleryDrawerActivity activity = launch();
        choose(activity, R.id.nav_template_settings);
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("templateSettings");
        RecyclerView list = dialogView(settings.getDialog()).findViewById(R.id.recycler_view);
        // Measured and laid out by hand so the RecyclerView binds rows; without that, the view
        // holders looked up below would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.visibilityBtn).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.moveUpBtn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // With the first category hidden, loadTemplates returns one tab fewer than TEMPLATES, in
        // the new order.
        IdNamePair[] tabs = TemplateLoader.loadTemplates();
        assertEquals("xtra_brazil", tabs[2].name);
        assertEquals("xtra_australia", tabs[3].name);
        assertEquals(TemplateLoader.TEMPLATES.length - 1, tabs.length);
    }

    @Test
    public void websitePrivacyAndTerms() throws Exception {
        FlagGalleryDrawerActivity activity = launch();
        choose(activity, R.id.nav_website);
        assertEquals("https://maker-site.example/demo/", started(activity).getDataString());
        choose(activity, R.id.nav_privacy);
        assertEquals("https://maker-site.example/privacy-policy/", started(activity).getDataString());
        choose(activity, R.id.nav_upgrade);
        assertTrue(dialog().isShowing());
        // The upgrade dialog offers no negative button.
        assertFalse(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void extraMenuAboutLinksRateAndShare() throws Exception {
        FlagGalleryDrawerActivity activity = launch();
        choose(activity, R.id.nav_more);
        dialog().getListView().performItemClick(null, 0, 0);
        // Item 0 of the extra menu shows the version as the dialog message.
        assertEquals("Version 1.0", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

        choose(activity, R.id.nav_more);
        ListView items = dialog().getListView();
        // Item 1 opens a link, which is read back from the started intent's data.
        items.performItemClick(null, 1, 1);
        assertEquals("https://social.example/groups/designers", started(activity).getDataString());

        choose(activity, R.id.nav_more);
        dialog().getListView().performItemClick(null, 3, 3);
        idle();
        // Item 3 asks first; confirming starts the store intent and leaves a review.done marker
        // file.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = started(activity);
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(StorageUtils.fileInDir("review.done").exists());

        choose(activity, R.id.nav_more);
        dialog().getListView().performItemClick(null, 4, 4);
        // Item 4 starts a chooser that carries the send intent as EXTRA_INTENT, and that intent's
        // text ends with the app's store details id.
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void drawerHeaderLinks() throws Exception {
        FlagGalleryDrawerActivity activity = launch();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.tv_reddit).performClick();
        assertEquals("https://forum.example/r/community", started(activity).getDataString());
        // The notepad entry is only checked to exist in the header.
        assertNotNull(header.findViewById(R.id.tv_notepad));
    }
}
