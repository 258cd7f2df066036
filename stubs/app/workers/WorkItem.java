// Stand-in for an unidentified library work item run by TaskRunnable kind 11.
package app.workers;

public interface WorkItem {
    void process();
}
