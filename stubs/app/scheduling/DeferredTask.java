// Stand-in for an unidentified library task run by TaskRunnable kind 9.
package app.scheduling;

public interface DeferredTask {
    void execute();
}
