// Stand-in for a Google UMP consent SDK (not served here) internal task.
package consent;

public final class ConsentTask {
    public final ConsentSource source;

    public ConsentTask(ConsentSource source) {
        this.source = source;
    }
}
