/*
 * Tests FlagWaverActivity and WaverSettingsActivity against a saved session on disk. The waver
 * builds its page HTML from waver.dat, saves the camera when left, and offers menu items for help,
 * settings and wallpaper. The settings screen writes waver.dat and background.jpg, and its result
 * makes the waver rebuild the page. The static helpers build a session (saveSession), open the
 * waver with its session extra, and open the settings through the waver's menu so the settings
 * screen gets the intent the waver really starts. Others read back waver.dat, background.jpg and
 * the bundled background assets. WallpaperTest reuses saveSession and openWaver.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import app.storage.StorageUtils;
import app.torrono.ui.JsBridge;

import com.google.android.material.slider.BaseOnSliderTouchListener;
import com.google.android.material.slider.Slider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The waving flag of a saved session, its settings and backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class WaverTest {

    /** A saved session with its waver image, optionally a background, and the given settings. */
    static void saveSession(String session, boolean background, String settings) throws IOException {
        // getSavedDir gives a path under storage that ends in a separator, since waverDat and
        // background append file names to it directly.
        File dir = StorageUtils.fileInDir(StorageUtils.getSavedDir(session));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "flag_waver.png"))) {
            // A 4 by 2 PNG is enough, because tests only check its path and copy its bytes.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (background) {
            // Three bytes, not a real JPEG; they are only copied and compared.
            Files.write(new File(dir, "background.jpg").toPath(), new byte[] {1, 2, 3});
        }
        // An empty string writes an empty waver.dat, which leaves every setting at its default,
        // for example windSpeed 10 in the page.
        Files.write(new File(dir, "waver.dat").toPath(), settings.getBytes());
    }

    static FlagWaverActivity openWaver(String session) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlagWaverActivity.class)
            .putExtra("session", session);
        return Robolectric.buildActivity(FlagWaverActivity.class, intent).setup().get();
    }

    static ShadowWebView.LoadDataWithBaseURL page(WebView webView) {
        // Returns the last HTML loaded into the WebView, with its base URL, so tests can search
        // its text.
        return shadowOf(webView).getLastLoadDataWithBaseURL();
    }

    static Properties waverDat(String session) {
        return StorageUtils.readProperties(StorageUtils.getSavedDir(session) + "waver.dat");
    }

    /** Opens the settings from the waver menu (item 3) for the waver's session. */
    static ActivityController<WaverSettingsActivity> openSettings(FlagWaverActivity waver) {
        waver.findViewById(R.id.waver_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waver_menu_settings).performClick();
        // The waver starts the settings for a result, and reusing that intent gives the settings
        // the same extras.
        Intent intent = shadowOf(waver).getNextStartedActivityForResult().intent;
        assertEquals(WaverSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views and listeners exist before a test
        // uses them.
        return Robolectric.buildActivity(WaverSettingsActivity.class, intent).setup();
    }

    static void pick(WaverSettingsActivity settings, int viewId, int position) {
        AutoCompleteTextView view = settings.findViewById(viewId);
        // Calls the dropdown's item listener as a selection would, passing null for the parent and
        // the view, so this works only while the listener reads just the position.
        view.getOnItemClickListener().onItemClick(null, null, position, 0);
    }

    static void leave(androidx.activity.ComponentActivity activity) {
        // Goes back through the dispatcher, so the registered back callbacks that save and set the
        // result run, as they would on a real back press.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Test
    public void opensSavedFlagWithItsSettingsAndSavesTheCamera() throws Exception {
        saveSession("s1", true, "A4J_POLE_TYPE=outrigger\n");
        FlagWaverActivity waver = openWaver("s1");

        ShadowWebView.LoadDataWithBaseURL page = page(waver.webView);
        // The asset base URL lets the page's relative asset paths resolve inside
        // android_asset/waver/.
        assertEquals("file:///android_asset/waver/", page.baseUrl);
        File flag = StorageUtils.fileInDir("saved/s1/flag_waver.png");
        assertTrue(page.data.contains("flagImage: \"" + Uri.fromFile(flag) + "\""));
        // A4J_POLE_TYPE=outrigger becomes poleType "outrigger", and unset settings fall back to
        // defaults such as windSpeed "10"; no raw A4J_ key reaches the page.
        assertTrue(page.data.contains("poleType: \"outrigger\""));
        assertTrue(page.data.contains("windSpeed: parseFloat(\"10\")"));
        assertFalse(page.data.contains("A4J_"));

        // The page's first frame uncovers it; its camera is kept when leaving.
        JsBridge bridge = (JsBridge) shadowOf(waver.webView).getJavascriptInterface("Waver");
        // mainView covers the page until the page reports its first frame, then is hidden.
        assertEquals(View.VISIBLE, waver.findViewById(R.id.mainView).getVisibility());
        bridge.jsAnimationStarted();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, waver.findViewById(R.id.mainView).getVisibility());
        bridge.jsSaveOrbitControls(20f, 0.5f, 1f, 0f, 4f, 0f);
        leave(waver);
        assertTrue(waver.isFinishing());
        // The camera distance of 20 from the bridge call is written to waver.dat as "20.0" on
        // leaving.
        assertEquals("20.0", waverDat("s1").getProperty("A4J_CAM_D"));
    }

    @Test
    public void withoutBackgroundThePageStillLoads() throws Exception {
        saveSession("s2", false, "");
        FlagWaverActivity waver = openWaver("s2");
        // With no background file the page still loads, with an empty backgroundImage.
        assertTrue(page(waver.webView).data.contains("backgroundImage: \"\""));
    }

    @Test
    public void helpItemShowsTheHelpDialog() throws Exception {
        saveSession("s3", true, "");
        FlagWaverActivity waver = openWaver("s3");
        waver.findViewById(R.id.waver_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waver_menu_help).performClick();
        // The help dialog's text sits in the standard android.R.id.message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(waver.getString(2131821468), message.getText().toString());
    }

    @Test
    public void changedSettingsReachWaverDatAndThePage() throws Exception {
        saveSession("s4", true, "");
        FlagWaverActivity waver = openWaver("s4");
        WaverSettingsActivity settings = openSettings(waver).get();

        // In these dropdowns, pole type index 2 is outrigger and hoisting index 1 is sinister, as
        // the waver.dat checks below show.
        pick(settings, R.id.input_waver_pole_type, 2);
        pick(settings, R.id.input_waver_hoisting, 1);
        Slider speed = settings.findViewById(R.id.slider_waver_wind_speed);
        // setValue alone does not notify touch listeners, so each listener registered in the
        // private touchListeners list is called as if the thumb were released, where the settings
        // take the value.
        speed.setValue(15f);
        for (Object listener : (List<?>) ReflectionHelpers.getField(speed, "touchListeners")) {
            ((BaseOnSliderTouchListener<Slider>) listener).onStopTrackingTouch(speed);
        }
        // Random wind locks the wind sliders, custom wind unlocks them.
        pick(settings, R.id.input_waver_wind_control, 0);
        // Wind control index 0, random, disables both wind sliders; index 1, custom, enables them
        // again.
        assertFalse(speed.isEnabled());
        assertFalse(settings.findViewById(R.id.slider_waver_wind_direction).isEnabled());
        pick(settings, R.id.input_waver_wind_control, 1);
        assertTrue(speed.isEnabled());
        leave(settings);

        // Changed values give RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Properties dat = waverDat("s4");
        assertEquals("outrigger", dat.getProperty("A4J_POLE_TYPE"));
        assertEquals("sinister", dat.getProperty("A4J_HOISTING"));
        assertEquals("15.0", dat.getProperty("A4J_WIND_SPEED"));
        assertEquals("custom", dat.getProperty("A4J_WIND_CONTROL"));

        // Hands the result back to the waver as if the settings screen had returned, and the waver
        // reloads the page with outrigger and "15.0".
        shadowOf(waver).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
        assertTrue(page(waver.webView).data.contains("poleType: \"outrigger\""));
        assertTrue(page(waver.webView).data.contains("windSpeed: parseFloat(\"15.0\")"));
    }

    @Test
    public void unchangedSettingsCancel() throws Exception {
        saveSession("s5", true, "");
        WaverSettingsActivity settings = openSettings(openWaver("s5")).get();
        leave(settings);
        // Leaving without changing anything gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void autoRotateIsStoredWithANotice() throws Exception {
        saveSession("s6", true, "");
        WaverSettingsActivity settings = openSettings(openWaver("s6")).get();
        // Wall rotate index 1 stores auto_rotate and shows a notice dialog at once.
        pick(settings, R.id.input_waver_wall_rotate, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        leave(settings);
        assertEquals("auto_rotate", waverDat("s6").getProperty("A4J_WALL_ROTATE"));
    }

    @Test
    public void resetRestoresTheDefaultsAndCloses() throws Exception {
        saveSession("s7", true, "A4J_POLE_TYPE=horizontal\nA4J_BACKGROUND_IMAGE=night\n");
        WaverSettingsActivity settings = openSettings(openWaver("s7")).get();
        // Clicking this button restores the defaults, closes with RESULT_OK, sets the pole back to
        // vertical from horizontal, and rewrites the background with the classic asset in place of
        // the night one.
        settings.findViewById(R.id.button_waver_wind_turn_left).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("vertical", waverDat("s7").getProperty("A4J_POLE_TYPE"));
        assertArrayEquals(asset("bg-classic-1440x1080.jpg"), background("s7"));
    }

    @Test
    public void presetAndNoneBackgroundsWriteBackgroundJpg() throws Exception {
        saveSession("s8", true, "");
        WaverSettingsActivity settings = openSettings(openWaver("s8")).get();
        // Background index 1 copies the blue-sky asset, and index 3, none, writes a generated
        // image 1024 pixels wide.
        pick(settings, R.id.input_waver_background, 1);
        leave(settings);
        assertArrayEquals(asset("bg-blue-sky-1920x1080.jpg"), background("s8"));

        settings = openSettings(openWaver("s8")).get();
        pick(settings, R.id.input_waver_background, 3);
        leave(settings);
        byte[] none = background("s8");
        Bitmap black = BitmapFactory.decodeByteArray(none, 0, none.length);
        assertEquals(1024, black.getWidth());
        assertEquals("none", waverDat("s8").getProperty("A4J_BACKGROUND_IMAGE"));
    }

    static void pickPhoto(WaverSettingsActivity settings, byte[] image) {
        // Clicking this button opens the image picker for a result.
        settings.findViewById(R.id.button_waver_wind_turn_right).performClick();
        Intent pickerRequest = shadowOf(settings).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/picked/1");
        // Registers the test bytes under the content URI and returns that URI as the picker's
        // result, so the settings read exactly these bytes.
        shadowOf(settings.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(settings).receiveResult(pickerRequest, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void customBackgroundComesFromThePicker() throws Exception {
        saveSession("s9", true, "");
        // Four arbitrary bytes, which must reach background.jpg unchanged.
        byte[] image = {9, 8, 7, 6};
        // a photo, then the preset the settings opened with: the preset is back
        WaverSettingsActivity settings = openSettings(openWaver("s9")).get();
        pickPhoto(settings, image);
        // Index 0 is the preset the session opened with, classic; choosing it after a photo
        // discards the photo.
        pick(settings, R.id.input_waver_background, 0);
        leave(settings);
        assertArrayEquals(asset("bg-classic-1440x1080.jpg"), background("s9"));

        settings = openSettings(openWaver("s9")).get();
        pickPhoto(settings, image);
        // After a photo is picked, the background field shows the "custom" label.
        assertEquals(settings.getString(R.string.custom),
            ((TextView) settings.findViewById(R.id.input_waver_background)).getText().toString());
        leave(settings);

        // The picked photo is copied byte for byte, and waver.dat records custom.
        assertArrayEquals(image, background("s9"));
        assertEquals("custom", waverDat("s9").getProperty("A4J_BACKGROUND_IMAGE"));
    }

    static byte[] background(String session) throws IOException {
        return Files.readAllBytes(StorageUtils.fileInDir(StorageUtils.getSavedDir(session) + "background.jpg").toPath());
    }

    static byte[] asset(String name) throws IOException {
        // The preset backgrounds are read from the app's assets under waver/assets/img/.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("waver/assets/img/" + name)) {
            return in.readAllBytes();
        }
    }
}
