/*
 * onCreate sets up two result launchers, the drawer with its toggle, and a two-column grid fed by
 * GalleryAdapter. It then does the first-start work: it writes default template category settings
 * if none exist, and checks the terms marker. If the marker exists, consent gathering starts at
 * once. Otherwise the terms dialog is shown with GalleryMenuDialogCallback mode 2. Drawer
 * selections go to a ComponentHost in mode 30. The grid reloads on every resume, so flags saved
 * elsewhere appear when the user comes back.
 */
package com.pelrolix.torrono;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;

import app.common.ObjectPair;
import app.dialogs.AdManager;
import app.dialogs.FlagUtils;
import app.dialogs.TemplateLoader;
import app.dialogs.UiHelper;
import app.host.ComponentHost;
import app.storage.StorageUtils;
import app.torrono.ui.ConsentGatherCallback;
import app.torrono.ui.DelegatingAdapter;
import app.torrono.ui.FileActivityResultHandler;
import app.torrono.ui.FlagGalleryMenuClickListener;
import app.torrono.ui.GalleryAdapter;
import app.torrono.ui.GalleryMenuDialogCallback;
import app.torrono.ui.LocalizedActivity;
import app.torrono.ui.MultiActionListener;
import app.torrono.ui.ShareDialogClickListener;
import app.torrono.ui.TaskRunnable;
import app.ui.alert.ArchiveSession;
import j2.X_2;

/**
 * The launcher: a grid of the saved flags, a button that starts a new flag from a template, and a
 * navigation drawer (theme, backup/restore, links, language, template settings). On the first run
 * it asks to accept the terms; after that it gathers ad consent and starts the ads.
 */
public class FlagGalleryDrawerActivity extends LocalizedActivity implements NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawer;
    public GalleryAdapter galleryAdapter;
    public AlertDialog confirmDialog;
    public ActivityResultLauncher<Intent> firstLauncher;
    public ActivityResultLauncher<Intent> secondLauncher;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flag_gallery_drawer);
        // Both launchers are registered in onCreate, before the activity starts, as
        // registerForActivityResult requires; the handler's second argument, 0 or 1, tells the two
        // results apart.
        firstLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FileActivityResultHandler(this, 0));
        secondLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FileActivityResultHandler(this, 1));

        drawer = findViewById(R.id.drawer);
        // The same string serves as both the open and the close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_description, R.string.drawer_description);
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState runs after the listener is added, so the home icon matches the drawer's
        // current state.
        drawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        FlagUtils.bindSocialLinks(this, navigationView.getHeaderView(0));

        galleryAdapter = new GalleryAdapter(this, this);
        RecyclerView grid = findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(galleryAdapter);
        findViewById(R.id.fab_new_flag).setOnClickListener(v -> startActivity(new Intent(this, TemplateGalleryActivity.class)));

        // The acceptance marker is written before asking; declining deletes it again. The template
        // category settings start with every category shown.
        try {
            if (!StorageUtils.fileInDir("template_settings.cfg").exists()) {
                // The first two TEMPLATES entries are left out. For example, with 7 entries the
                // array gets 5 lines, name=1 for entries 2 through 6.
                String[] categories = new String[TemplateLoader.TEMPLATES.length - 2];
                for (int i = 0; i < categories.length; i++) {
                    categories[i] = TemplateLoader.TEMPLATES[i + 2].name + "=1";
                }
                TemplateLoader.saveTemplates(categories);
            }
        } catch (IOException e) {
        }
        try {
            // Once terms exists, consent gathering starts in mode 0 and the terms dialog is
            // skipped.
            if (StorageUtils.fileInDir("terms").exists()) {
                initAdConsent(0);
                return;
            }
            StorageUtils.writeText("terms", "accepted");
        } catch (IOException e) {
        }
        // This is reached on a first run, and also whenever checking or writing the marker throws.
        FlagUtils.showTermsDialog(this, true, new GalleryMenuDialogCallback(this, 2));
    }

    // flags saved by the editor meanwhile show up when coming back
    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded before notifyDataSetChanged, so the grid redraws from the fresh
        // data.
        galleryAdapter.loadSavedFlags();
        galleryAdapter.notifyDataSetChanged();
    }

    // the home button opens and closes the drawer
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button; other items fall through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A new ComponentHost in mode 30 handles each selection, and its return value tells the
        // drawer whether the item was handled.
        return new ComponentHost(30, this).onMenuItemSelected(null, item);
    }

    // asks for the consent information, then shows the consent form if one is required
    public void initAdConsent(int mode) {
        // Each call makes a fresh X_2. The same instance is wrapped for the callback by
        // DelegatingAdapter kind 23. The callback then travels with this activity in an ObjectPair
        // to TaskRunnable 14, which is passed as the completion of the update request.
        X_2 consentInformation = new X_2();
        ConsentGatherCallback callback = new ConsentGatherCallback(this, new DelegatingAdapter(23, consentInformation), mode);
        consentInformation.requestConsentInfoUpdate(this, new TaskRunnable(14, new ObjectPair(this, callback)));
    }

    public void initAdMob() {
        // The enabled flag is set first, before the callback and the banner request below.
        AdManager.enabled.set(true);
        // Mode 1 of the callback is invoked directly here, not from a dialog.
        new GalleryMenuDialogCallback(this, 1).onColorSelected(0, null);
        lifecycleHelper.loadBanner(findViewById(R.id.ad_container), 0);
    }

    // progress dialog of a backup or restore; its button cancels the session
    public AlertDialog showConfirmDialog(ArchiveSession session) {
        // The dialog cannot be cancelled, so only its cancel button, which ends the session,
        // closes it. A non-empty message makes the dialog build its message view, which later
        // setMessage calls on the returned dialog rely on.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.gallery_backup_progress)
                .setMessage(" ")
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new ShareDialogClickListener(this, session))
                .create();
        UiHelper.applyBottomDialogLayout(dialog);
        dialog.show();
        return dialog;
    }

    public void showAbout() {
        // version stays empty if the package lookup fails, so the dialog still opens.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        UiHelper.showDialog(this, getString(R.string.app_name), getString(R.string.gallery_about_version, version), getString(R.string.ok), null, null);
    }

    public void rateApp() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.gallery_rate_app)
                .setMessage(R.string.gallery_rate_app_message)
                .setPositiveButton(R.string.gallery_rate_app, null)
                .setNegativeButton(R.string.gallery_rate_later, null)
                .create();
        UiHelper.applyBottomDialogLayout(dialog);
        dialog.show();
        // The listener is attached after show, because getButton returns null before that.
        // Replacing it also stops the button's default dismiss, so MultiActionListener, which
        // holds the dialog, decides what happens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MultiActionListener(this, 0, dialog));
    }

    // about, the two community links, rate and share, in that order (FlagGalleryMenuClickListener)
    public void openExtraMenu() {
        // The order of this array is the which index passed to FlagGalleryMenuClickListener, so
        // reordering the items changes what each row does.
        String[] items = {getString(R.string.gallery_about), getString(R.string.gallery_community_group),
                getString(R.string.gallery_community_forum), getString(R.string.gallery_rate_app), getString(R.string.gallery_share_app)};
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTheme)
                .setItems(items, (d, which) -> new FlagGalleryMenuClickListener(this, which).onClick(null))
                .create();
        UiHelper.applyBottomDialogLayout(dialog);
        dialog.show();
    }
}
