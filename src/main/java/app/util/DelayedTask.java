package app.util;

import app.dialogs.DelayedRunner;

/**
 * The task a DelayedRunner posts: it is no longer pending once it runs.
 */
public final class DelayedTask implements Runnable {

    public final DelayedRunner runner;
    public final Runnable task;

    public DelayedTask(DelayedRunner runner, Runnable task) {
        this.runner = runner;
        this.task = task;
    }

    @Override
    public final void run() {
        runner.pendingTask = null;
        task.run();
    }
}
