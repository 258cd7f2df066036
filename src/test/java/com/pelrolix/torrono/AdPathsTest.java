/*
 * Opens the template gallery, the waver settings screen and the flag editor with ads on. It checks
 * that each banner screen puts exactly one view into its ad container, and that finishing the
 * editor leaves no interstitial held or loading.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.AdManager;

/** With ads on (the stand-in SDK never fills one), the screens that show ads still work. */
@RunWith(RobolectricTestRunner.class)
public class AdPathsTest {
    /**
     * Runs after every test so the static flag does not carry ads into other tests in the same
     * process.
     */
    @After
    public void adsOff() {
        AdManager.enabled.set(false);
    }

    @Test
    public void bannersOfTheGalleryAndWaverSettingsAndTheEditorsInterstitial() throws Exception {
        AdManager.enabled.set(true);
        TemplateGalleryActivity gallery = Robolectric.buildActivity(TemplateGalleryActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) gallery.findViewById(R.id.ad_container)).getChildCount());

        // Session 5 must exist on disk before the settings screen is started with it.
        WaverTest.saveSession("5", false, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaverSettingsActivity.class).putExtra("session", "5");
        WaverSettingsActivity settings = Robolectric.buildActivity(WaverSettingsActivity.class, intent).setup().get();
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.ad_container)).getChildCount());

        // leaving the editor asks for an interstitial; with no fill nothing is left loading
        FlagEditorActivity editor = new EditorPage() {}.open();
        editor.finish();
        assertNull(editor.lifecycleHelper.interstitialAd);
        assertFalse(editor.lifecycleHelper.loading);
    }
}
