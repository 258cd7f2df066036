/*
 * Passes a boolean to the target on run, casting target to the type its mode expects, so a target
 * of the wrong type fails with ClassCastException. Modes 0 to 7 each have their own case, and any
 * other value reaches the default branch. Most cases act only on the target and the flag, while
 * modes 1 and 4 also read static or context state.
 */
package app.torrono.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.MyWallpaperService;
import com.google.android.gms.internal.ads.Cc;
import com.google.android.gms.internal.ads.KL;
import com.google.android.gms.internal.ads.YK;
import com.google.android.gms.internal.ads.bL;
import com.google.android.gms.internal.ads.lm;
import com.google.android.gms.internal.ads.lu;
import com.google.android.gms.internal.ads.m5;
import com.google.android.gms.internal.ads.zM;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.util.Util;

import connectivity.ConnectivityCallback;
import errors.Failures;
import eventqueue.ListenerQueue;
import events.BooleanEvent;
import signals.SignalCollector;
import state.StateController;

import java.util.Map;
import java.util.concurrent.Executors;

// Runs one of several deferred actions on its target, chosen by mode.
public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * The boolean handed to whichever action mode selects.
     */
    public final boolean flag;

    public DeferredTask(Object target, boolean checked, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = checked;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                PreviewWallpaperEngine engine = (PreviewWallpaperEngine) target;
                // True resumes the wave and false pauses it. A pending reload restarts rendering
                // only on resume, and clearing the static needsReload makes later resumes skip it.
                if (flag) {
                    engine.renderer.playWave();
                    engine.isPreview();
                    if (MyWallpaperService.needsReload) {
                        PreviewWallpaperEngine.startRendering(engine);
                        MyWallpaperService.needsReload = false;
                    }
                } else {
                    engine.renderer.pauseWave();
                    engine.isPreview();
                }
                break;
            case 2: {
                ConnectivityCallback cycle = (ConnectivityCallback) target;
                // Must run on the main thread. The listener is told only when the stored state
                // actually changes, so repeating the same value is silent.
                Util.assertMainThread();
                com.bumptech.glide.m_2 manager = (com.bumptech.glide.m_2) cycle.monitor;
                boolean previous = manager.n;
                manager.n = flag;
                if (previous != flag) {
                    ((ConnectivityMonitor.ConnectivityListener) manager.o).onConnectivityChanged(flag);
                }
                break;
            }
            case 3:
                Failures.fail(target);
                // If fail returns, throw null raises a NullPointerException, so this mode never
                // completes normally.
                throw null;
            case 4: {
                SignalCollector consent = (SignalCollector) target;
                long startTime = System.currentTimeMillis();
                try {
                    String uri = consent.settings.id;
                    Context context = consent.context;
                    Context applicationContext = context.getApplicationContext();
                    // Prefers the application context and falls back to the given context when
                    // that is null.
                    context = applicationContext != null ? applicationContext : context;
                    boolean enabled = consent.enabled;
                    m5 instance;
                    // Creation holds the class lock, so two tasks cannot run it at once.
                    synchronized (m5.class) {
                        instance = m5.i(uri, context, Executors.newCachedThreadPool(), flag, enabled);
                    }
                    instance.l();
                } catch (NullPointerException e) {
                    long duration = System.currentTimeMillis() - startTime;
                    consent.logger.logError(2027, duration, e);
                }
                break;
            }
            case 5: {
                StateController controller = (StateController) target;
                controller.update(flag, false);
                break;
            }
            case 6: {
                Cc searchView = (Cc) target;
                searchView.x(flag);
                break;
            }
            case 7: {
                lm dispatch = (lm) target;
                View underlyingView = dispatch.u.b();
                Map underlyingImages = dispatch.u.o();
                Map underlyingVideos = dispatch.u.l();
                ImageView.ScaleType fallbackScaleType = dispatch.j();
                dispatch.l.e(null, underlyingView, underlyingImages, underlyingVideos, flag, fallbackScaleType, 0);
                break;
            }
            case 0: {
                FlagEditorActivity activity = (FlagEditorActivity) target;
                // Shows the busy overlay when flag is true and hides it when false.
                if (flag) {
                    activity.showOverlay();
                } else {
                    activity.hideOverlay();
                }
                break;
            }
            // State and listeners are touched only when the value changes; then event 23 is queued
            // and the queue is flushed at once.
            default: {
                final bL bLVar;
                int i = lu.a;
                bLVar = ((YK) ((zM) ((KL) target).p)).n;
                if (bLVar.K != flag) {
                    bLVar.K = flag;
                    BooleanEvent event = new BooleanEvent(
                            flag,
                            5
                    );
                    ListenerQueue queue = bLVar.k;
                    queue.queueEvent(23, event);
                    queue.flushEvents();
                }
                break;
            }
        }
    }
}
