/*
 * Runnable wrapper that marks a delayed runner idle before running its job.
 */
package app.util;

import app.dialogs.DelayedRunner;

/**
 * The task a DelayedRunner posts (kind 15): it clears the runner's pending slot, then runs the
 * wrapped runnable.
 */
public final class DelayedTask implements Runnable {

    public final DelayedRunner runner;
    public final int kind;
    public final Runnable runnable;

    public DelayedTask(DelayedRunner runner, int kind, Runnable runnable) {
        this.runner = runner;
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // If runnable stores a new pending task, clearing the slot afterwards would erase it;
        // clearing first keeps it.
        runner.pendingTask = null;
        runnable.run();
    }
}
