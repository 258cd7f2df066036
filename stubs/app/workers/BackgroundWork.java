// Stand-in for an unidentified library work item run by TaskRunnable kind 10.
package app.workers;

public interface BackgroundWork {
    void perform();
}
