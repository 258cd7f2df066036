/*
 * Runs once per surface create or resize, with the size that event carried, and works on fields of
 * the engine it was given. It always stores the new size in the engine first. The engine's
 * virtualDisplay then picks the branch: when it is set, only a resize happens. When it is null,
 * the display, the WebView and the Presentation are built in that order and rendering starts. Only
 * a null virtualDisplay leads back to that build, so whatever ends the surface has to clear it.
 */
package app.wallpaper;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.SurfaceHolder;
import android.webkit.WebView;

import app.torrono.ui.PreviewWallpaperEngine;

/**
 * Posted by PreviewWallpaperEngine when its surface is created or resized. The first time (and
 * after the surface was destroyed) it shows a WebView on a virtual display drawing into the
 * wallpaper surface and starts the renderer; later it only resizes the display.
 */
public final class SurfaceSizeTask implements Runnable {
    public final PreviewWallpaperEngine engine;
    public final int width;
    public final int height;
    public final SurfaceHolder holder;

    public SurfaceSizeTask(PreviewWallpaperEngine engine, int width, int height, SurfaceHolder holder) {
        this.engine = engine;
        this.width = width;
        this.height = height;
        this.holder = holder;
    }

    @Override
    public void run() {
        // The size is written before either branch, so the engine holds the latest dimensions even
        // when only a resize follows.
        engine.width = width;
        engine.height = height;
        // The density comes from the service's resources, not from the surface, and both paths
        // pass it so the display keeps the same dpi.
        int density = engine.service.getResources().getDisplayMetrics().densityDpi;
        if (engine.virtualDisplay != null) {
            engine.virtualDisplay.resize(width, height, density);
            return;
        }
        // flags 10: presentation display that shows only its own content
        engine.virtualDisplay = ((DisplayManager) engine.service.getSystemService(Context.DISPLAY_SERVICE))
                .createVirtualDisplay("WallpaperDisplay", width, height, density, holder.getSurface(), 10);
        engine.webView = new WebView(engine.service);
        // The Presentation is bound to the virtual display's Display, so its content view, the
        // WebView, is drawn into holder's surface instead of onto a screen.
        engine.presentation = new Presentation(engine.service, engine.virtualDisplay.getDisplay());
        engine.presentation.setContentView(engine.webView);
        engine.presentation.show();
        // This call comes last, after webView and presentation are set on the engine and shown.
        PreviewWallpaperEngine.startRendering(engine);
    }
}
