/*
 * A wallpaper engine that paints a fixed message, the swipe_wallpaper string, centred in white on
 * black. drawFrame locks the canvas, draws and posts it, then reschedules itself about every 16 ms
 * while visible. onVisibilityChanged starts or stops that loop, and onDestroy cancels any pending
 * frame. The handler, redrawTask and the visible flag are the state these callbacks share.
 */
package app.torrono.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import com.pelrolix.torrono.MyWallpaperService;
import com.pelrolix.torrono.R;

public final class TextWallpaperEngine extends WallpaperService.Engine {

    public static final int DEFAULT_FLAGS;
    public final Handler handler;
    public final Runnable redrawTask;
    public final MyWallpaperService service;
    public final TextPaint textPaint;
    public boolean visible;

    static {
        DEFAULT_FLAGS = 0;
    }

    public TextWallpaperEngine(MyWallpaperService service) {
        service.super();
        // Handler() binds to the looper of the constructing thread, and the redraws run on it.
        handler = new Handler();
        textPaint = new TextPaint();
        this.service = service;
        new Rect();
        // A single Runnable instance is kept so removeCallbacks can find and cancel the same
        // posted task.
        redrawTask = this::drawFrame;
    }

    public final void drawFrame() {
        SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                String text = service.getString(R.string.swipe_wallpaper);
                drawText(canvas, text);
            }
        } finally {
            // The canvas is unlocked only if the lock succeeded. When lockCanvas returns null the
            // frame is skipped, but the loop still reschedules below.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // Removing any pending redraw first leaves at most one queued, even when onSurfaceChanged
        // calls drawFrame while a frame is already waiting.
        handler.removeCallbacks(redrawTask);
        if (visible) {
            handler.postDelayed(redrawTask, 16);
        }
    }

    public final void drawText(Canvas canvas, String text) {
        // -16777216 is 0xFF000000, opaque black; -1 is opaque white.
        canvas.drawColor(-16777216);
        textPaint.setColor(-1);
        textPaint.setTextSize(50.0f);
        // Text wraps at 80% of the canvas width; for example, 1080 px gives 864.
        float width = canvas.getWidth() * 0.8f;
        int i = (int) width;
        StaticLayout layout = new StaticLayout(text, textPaint, i, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        int width2 = canvas.getWidth() / 2;
        int height = canvas.getHeight() / 2;
        float width3 = layout.getWidth() / 2.0f;
        float height2 = layout.getHeight() / 2.0f;
        // This translation centres the layout. A 1080×1920 canvas and an 864×200 layout move the
        // origin to (540−432, 960−100) = (108, 860).
        canvas.translate(width2 - width3, height - height2);
        layout.draw(canvas);
    }

    @Override
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        // Colour and size are also set again in drawText on every frame.
        textPaint.setColor(-1);
        textPaint.setTextSize(50.0f);
        textPaint.setAntiAlias(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(redrawTask);
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        drawFrame();
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // The flag is stored before drawing so that the reschedule check in drawFrame sees the new
        // state.
        this.visible = visible;
        if (visible) {
            drawFrame();
        } else {
            handler.removeCallbacks(redrawTask);
        }
    }

}
