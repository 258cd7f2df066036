// Stand-in for the reference-queue cleaner of Glide's ActiveResources (package-private there).
package app.host;

import java.lang.ref.ReferenceQueue;

public class EventQueueWorker {
    public final ReferenceQueue queue = new ReferenceQueue();

    public void handle(QueuedEvent event) {
    }
}
