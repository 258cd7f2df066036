// Stand-in for the listener set of the Google Mobile Ads internal ExoPlayer copy (not served here).
package eventqueue;

/**
 * Drops every event; ExoPlayer's ListenerSet delivers them.
 */
public class ListenerQueue {
    public void queueEvent(int eventFlag, Object event) {
    }

    public void flushEvents() {
    }
}
