/*
 * Exercises TemplateGalleryActivity under Robolectric: tabs built from template_settings.cfg,
 * thumbnails drawn from the template SVGs, picking a template through a size dialog into the
 * editor, and downloading missing templates from a list of mirrors. The mirrors are a local
 * MockWebServer kept in the shared server field, which stopServer shuts down after every test.
 * startWithMirrors writes app.ini and the template settings before building the activity, so both
 * files are in place when it is created. page() switches the pager and waits for the page fragment
 * and its list to fill, using EmblemGalleryTest.waitFor.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.SvgTemplate;
import app.storage.StorageUtils;
import app.torrono.ui.AspectRatioDialogFragment;
import app.torrono.ui.FlagListFragment;
import app.torrono.ui.LabelViewHolder;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplateGalleryActivityTest {

    /**
     * A 30 by 20 SVG that the mirror serves; the download test compares the saved file with this
     * exact text.
     */
    static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"30\" height=\"20\"><rect width=\"30\" height=\"20\"/></svg>";

    /**
     * Stays null in tests that never call startWithMirrors, which is why stopServer checks it
     * first.
     */
    MockWebServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.shutdown();
    }

    static FlagListFragment page(TemplateGalleryActivity activity, int position) throws InterruptedException {
        // Passing false sets the page at once, without a scroll animation.
        activity.viewPager.setCurrentItem(position, false);
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which equals the
        // position when item ids are left at their default.
        EmblemGalleryTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null);
        FlagListFragment page = (FlagListFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        // Waits for the list to have children, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        EmblemGalleryTest.waitFor(() -> page.recyclerView.getChildCount() > 0);
        return page;
    }

    /** The mirrors: /a/ answers 404, /b/ serves every SVG; the list shows xtra_united_states third. */
    TemplateGalleryActivity startWithMirrors(Dispatcher dispatcher) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(dispatcher);
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Mirror /a/ is listed before /b/, and the download test relies on /a/ being asked first.
        StorageUtils.writeText("app.ini", "template_mirrors=" + server.url("/a/") + "," + server.url("/b/") + "\n");
        // Enabling xtra_united_states adds it as the third tab, index 2.
        StorageUtils.writeText("template_settings.cfg", "xtra_united_states=1");
        return Robolectric.buildActivity(TemplateGalleryActivity.class).setup().get();
    }

    @Test
    public void tabsFollowTheTemplateSettings() throws Exception {
        // Two extras on and historical off give Basic, World, Japan, Brazil: four tabs, with no
        // historical tab.
        StorageUtils.writeText("template_settings.cfg", "xtra_japan=1\nhistorical=0\nxtra_brazil=1");
        TemplateGalleryActivity activity = Robolectric.buildActivity(TemplateGalleryActivity.class).setup().get();
        // Runs the main-thread work posted during setup, so the tabs exist before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, activity.tabLayout.getTabCount());
        String[] names = {"Basic", "World", "Japan", "Brazil"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], activity.tabLayout.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void thumbnailsAreTheTemplateSvgs() throws Exception {
        TemplateGalleryActivity activity = Robolectric.buildActivity(TemplateGalleryActivity.class).setup().get();
        ImageView icon = ((LabelViewHolder) page(activity, 0).recyclerView.findViewHolderForAdapterPosition(0)).icon;

        // The icon's switch to a software layer is the signal here that the SVG picture has been
        // set.
        assertTrue(EmblemGalleryTest.waitFor(() -> icon.getLayerType() == View.LAYER_TYPE_SOFTWARE));
        Drawable shown = icon.getDrawable();
        // A fade-in may wrap the picture in a TransitionDrawable; layer 1 is the image that was
        // faded in.
        if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
        // The 30-wide SVG comes out 300 wide, ten times its own width.
        assertEquals(300, ((PictureDrawable) shown).getIntrinsicWidth());
    }

    @Test
    public void pickingATemplateAsksTheSizeThenStartsTheEditor() throws Exception {
        TemplateGalleryActivity activity = Robolectric.buildActivity(TemplateGalleryActivity.class).setup().get();
        page(activity, 0).recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AspectRatioDialogFragment size = (AspectRatioDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setFlagSize");
        // The dialog receives the template's 300 by 200 size, a 3:2 ratio.
        assertEquals(300f, size.getArguments().getFloat("width"), 0f);
        assertEquals(200f, size.getArguments().getFloat("height"), 0f);
        ((AlertDialog) size.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The editor gets a width of 100 and a height that keeps the 3:2 ratio: 100 × 200 / 300 =
        // 66.67, checked to within 0.01.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlagEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The template extra is a single string, which SvgTemplate parses back into an id and a
        // config path.
        SvgTemplate template = new SvgTemplate(editor.getStringExtra("template"));
        assertEquals("basic_1", template.templateId);
        assertEquals("template/basic/json/basic_1.json", template.configPath);
        assertEquals(100f, editor.getFloatExtra("width", 0), 0.01f);
        assertEquals(66.67f, editor.getFloatExtra("height", 0), 0.01f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingTemplatesAreDownloadedFromTheNextMirror() throws Exception {
        TemplateGalleryActivity activity = startWithMirrors(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // /a/ answers 404 to everything and /b/ serves the SVG for every path.
                return request.getPath().startsWith("/b/") ? new MockResponse().setBody(SVG) : new MockResponse().setResponseCode(404);
            }
        });
        FlagListFragment page = page(activity, 2);
        // A visible card and two items mean the tab still lacks some of its templates.
        assertEquals(View.VISIBLE, page.flagCard.getVisibility());
        assertEquals(2, page.adapter.getItemCount());

        page.nextButton.performClick();
        assertTrue(EmblemGalleryTest.waitFor(() -> page.flagCard.getVisibility() == View.GONE));

        // united_states_3 is asked of /a/, fails with 404, and is then fetched from /b/;
        // united_states_4 goes straight to /b/, so the mirror that worked is kept for the
        // remaining files.
        assertEquals("/a/template/xtra_united_states/svg/united_states_3.svg", server.takeRequest().getPath());
        assertEquals("/b/template/xtra_united_states/svg/united_states_3.svg", server.takeRequest().getPath());
        assertEquals("/b/template/xtra_united_states/svg/united_states_4.svg", server.takeRequest().getPath());
        assertEquals(SVG, StorageUtils.readText("template/xtra_united_states/svg/united_states_4.svg"));
        // Once the download finishes, the list grows from 2 items to 4.
        assertEquals(4, page.adapter.getItemCount());
        assertFalse(page.progressDialog.isShowing());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        TemplateGalleryActivity activity = startWithMirrors(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The 500 ms header delay keeps the first response in flight, so the cancel lands
                // mid-download.
                return new MockResponse().setBody(SVG).setHeadersDelay(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
        FlagListFragment page = page(activity, 2);
        page.nextButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until the first request has reached the server before time is advanced.
        EmblemGalleryTest.waitFor(() -> server.getRequestCount() == 1);
        // Sleeping past the 500 ms delay lets the held response arrive; idling then runs any
        // main-thread work it would have posted.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Still one request: after the cancel no further file was asked for, none was written, and
        // the card stays visible.
        assertEquals(1, server.getRequestCount());
        assertFalse(new File(StorageUtils.getExternalDir(), "template/xtra_united_states/svg/united_states_3.svg").exists());
        assertEquals(View.VISIBLE, page.flagCard.getVisibility());
    }
}
