/*
 * Debounces work onto the main thread: each postDelayed call unqueues the task still waiting and
 * schedules a fresh one, so of calls made less than 100 ms apart only the latest stays queued.
 */
package app.dialogs;

import android.os.Handler;
import android.os.Looper;

import app.util.DelayedTask;

public final class DelayedRunner {

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last task handed to the handler; cancelPending unqueues it and resets it to null.
     */
    public DelayedTask pendingTask;

    public final void cancelPending() {

        if (null != pendingTask) {
            handler.removeCallbacks(pendingTask);
            this.pendingTask = null;
        }
    }

    // replaces any pending task with the given one, run after 100 ms
    public final void postDelayed(final Runnable runnable) {

        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        this.pendingTask = new DelayedTask(this, 15, runnable);
        handler.postDelayed(this.pendingTask, 100L);
    }
}
