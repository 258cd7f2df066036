/*
 * A wallpaper engine that displays web content. startRendering creates a WaverController for the
 * "lwp" settings, attaches it to the engine's web view and gives it an ActionBarDelegate as host.
 * Surface-size and visibility changes are handed to tasks posted on the main looper, so that work
 * runs on the UI thread rather than inside the engine callback. The presentation and virtual
 * display are released when the surface is destroyed.
 */
package app.torrono.ui;

import android.app.Presentation;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.webkit.WebView;

import app.ui.alert.ActionBarDelegate;
import app.wallpaper.SurfaceSizeTask;

import com.pelrolix.torrono.MyWallpaperService;

public final class PreviewWallpaperEngine extends WallpaperService.Engine {
    public final Handler handler;
    public final MyWallpaperService service;
    public int width;
    public int height;
    public Presentation presentation;
    public VirtualDisplay virtualDisplay;
    public WebView webView;
    public WaverController renderer;

    public PreviewWallpaperEngine(MyWallpaperService service) {
        // Engine is an inner class of WallpaperService, so this qualified super call binds the
        // engine to the given service instance.
        service.super();
        // This handler is tied to the main looper whatever thread constructs the engine.
        handler = new Handler(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public final void onDestroy() {
        isPreview();
        super.onDestroy();
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // The new size and holder go to SurfaceSizeTask; this method does not set the width and
        // height fields itself.
        new Handler(Looper.getMainLooper()).post(new SurfaceSizeTask(this, width, height, holder));
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        isPreview();
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        isPreview();
        // Each resource is released and its field set to null, so a repeated call skips what is
        // already gone.
        if (presentation != null) {
            presentation.dismiss();
            presentation = null;
            isPreview();
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
            isPreview();
        }
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Visibility changes are forwarded only once startRendering has created the renderer;
        // before that they are dropped.
        if (renderer != null) {
            new Handler(Looper.getMainLooper()).post(new DeferredTask(this, visible, 1));
        }
    }

    public static void startRendering(PreviewWallpaperEngine engine) {
        MyWallpaperService service = engine.service;
        // The web view must already be set. The controller is stored on the engine before its
        // settings are loaded and its host and web view attached.
        WaverController renderer = new WaverController("lwp");
        engine.renderer = renderer;
        renderer.loadSettings();
        engine.renderer.webHost = new ActionBarDelegate(26, engine);
        engine.renderer.attachWebView(engine.webView);
        engine.isPreview();
    }
}
