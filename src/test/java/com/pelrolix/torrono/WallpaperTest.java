/*
 * Covers the flag as a live wallpaper. The waver's menu copies a saved session into lwp/ and opens
 * the system live-wallpaper chooser, and MyWallpaperService picks a preview engine or a text
 * engine. The text engine paints its message, and the preview engine loads the page from lwp/ and
 * plays or pauses it as visibility changes. The static MyWallpaperService.needsReload is shared
 * between the waver and the engine, so tests set it explicitly before relying on it. attach()
 * gives an engine the system wrapper object it would have once attached, which the preview engine
 * needs before its surface can be used.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;

import app.storage.StorageUtils;
import app.torrono.ui.JsBridge;
import app.torrono.ui.PreviewWallpaperEngine;
import app.torrono.ui.TextWallpaperEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The waving flag as live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void waverSetsItsFlagAsLiveWallpaper() throws Exception {
        // Cleared first, so the final assertTrue proves that this run set it.
        MyWallpaperService.needsReload = false;
        WaverTest.saveSession("w1", true, "A4J_POLE_TYPE=horizontal\n");
        FlagWaverActivity waver = WaverTest.openWaver("w1");
        ((JsBridge) shadowOf(waver.webView).getJavascriptInterface("Waver")).jsSaveOrbitControls(20f, 0.5f, 1f, 0f, 4f, 0f);
        waver.findViewById(R.id.waver_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waver_menu_wallpaper).performClick();

        // All three session files must be copied byte for byte from saved/w1/ to lwp/.
        for (String name : new String[] {"flag_waver.png", "background.jpg", "waver.dat"}) {
            assertArrayEquals(name, Files.readAllBytes(StorageUtils.fileInDir("saved/w1/" + name).toPath()),
                Files.readAllBytes(StorageUtils.fileInDir("lwp/" + name).toPath()));
        }
        // with the camera as it is on screen
        assertEquals("20.0", StorageUtils.readProperties("lwp/waver.dat").getProperty("A4J_CAM_D"));
        Intent change = shadowOf(waver).getNextStartedActivity();
        // The chooser intent carries the service's component as EXTRA_LIVE_WALLPAPER_COMPONENT.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        ComponentName service = change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MyWallpaperService.class.getName(), service.getClassName());
        // The flag is set so that an engine already running reloads the copied files.
        assertTrue(MyWallpaperService.needsReload);
    }

    @Test
    public void serviceMakesPlaceholdersAndPicksTheEngineByOverlayPermission() {
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        // On Robolectric's default SDK level the preview engine is chosen without any permission
        // check.
        assertTrue(service.onCreateEngine() instanceof PreviewWallpaperEngine);
        Bitmap background = BitmapFactory.decodeFile(StorageUtils.fileInDir("lwp/background.jpg").getPath());
        Bitmap flag = BitmapFactory.decodeFile(StorageUtils.fileInDir("lwp/flag_waver.png").getPath());
        // Once an engine has been created, lwp/ holds placeholder images: a background 256 pixels
        // high and a flag 128 high.
        assertEquals(256, background.getHeight());
        assertEquals(128, flag.getHeight());

        // Before Android 10 the preview engine needs "display over other apps".
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked to 28 and overlay drawing denied, which makes the service fall back to
        // the text engine; the finally block restores the real level so other tests are
        // unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            ShadowSettings.setCanDrawOverlays(false);
            assertTrue(service.onCreateEngine() instanceof TextWallpaperEngine);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textEngineDrawsItsTextOnBlack() {
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        // NATIVE graphics mode makes Canvas draw real pixels into this 400 by 400 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        new TextWallpaperEngine(service).drawText(new Canvas(bitmap), service.getString(R.string.swipe_wallpaper));
        // The corner stays black while the text is drawn in white; rows 200 and 190 are both
        // scanned so the check does not hinge on where the glyphs sit.
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        boolean white = false;
        for (int x = 0; x < 400 && !white; x++) {
            white = bitmap.getPixel(x, 200) == Color.WHITE || bitmap.getPixel(x, 190) == Color.WHITE;
        }
        assertTrue(white);
    }

    @Test
    public void previewEngineRendersLwpAndFollowsVisibility() throws Exception {
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        PreviewWallpaperEngine engine = (PreviewWallpaperEngine) service.onCreateEngine();
        // Must run before onSurfaceChanged, because the engine reads its wrapper then.
        attach(engine);
        engine.onSurfaceChanged(new SurfaceView(service).getHolder(), 0, 300, 500);
        ShadowLooper.idleMainLooper();

        // The renderer reads from lwp/ rather than from a saved session.
        assertEquals("lwp", engine.renderer.baseDir);
        File flag = StorageUtils.fileInDir("lwp/flag_waver.png");
        // The loaded page refers to the lwp flag image by its file URI.
        assertTrue(shadowOf(engine.webView).getLastLoadDataWithBaseURL().data.contains(Uri.fromFile(flag).toString()));
        // Simulates the page finishing loading at the waver asset base URL.
        shadowOf(engine.webView).getWebViewClient().onPageFinished(engine.webView, "file:///android_asset/waver/");

        // Not visible at its first frame: the page pauses.
        ((JsBridge) shadowOf(engine.webView).getJavascriptInterface("Waver")).jsAnimationStarted();
        ShadowLooper.idleMainLooper();
        // The page reported its first frame while the engine was not visible, so the engine paused
        // it.
        assertEquals("pauseAnimation()", shadowOf(engine.webView).getLastEvaluatedJavascript());

        // Coming back after the waver copied new files reloads the page once.
        MyWallpaperService.needsReload = true;
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper();
        // Becoming visible plays the animation and clears needsReload, so the reload happens only
        // once.
        assertEquals("playAnimation()", shadowOf(engine.webView).getLastEvaluatedJavascript());
        assertFalse(MyWallpaperService.needsReload);
        // Right after the reload the renderer is not marked as animating.
        assertFalse(engine.renderer.animating);
        shadowOf(engine.webView).getWebViewClient().onPageFinished(engine.webView, "file:///android_asset/waver/");
        engine.onVisibilityChanged(false);
        ShadowLooper.idleMainLooper();
        // After the reloaded page finishes, hiding the engine pauses it again.
        assertEquals("pauseAnimation()", shadowOf(engine.webView).getLastEvaluatedJavascript());
    }

    /** Gives the engine the system's wrapper that an attached engine has (isPreview reads it). */
    static void attach(WallpaperService.Engine engine) throws Exception {
        // sun.misc.Unsafe is reached through its private theUnsafe field.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Class<?> wrapper = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        // allocateInstance creates the wrapper without running any constructor, so all its fields
        // keep their default values.
        Object instance = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapper);
        // Stores the wrapper in the engine's private mIWallpaperEngine field, the field an
        // attached engine has set.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", instance);
    }
}
