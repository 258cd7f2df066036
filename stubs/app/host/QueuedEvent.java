// Stand-in for Glide's ActiveResources.ResourceWeakReference (package-private there).
package app.host;

import java.lang.ref.WeakReference;

public class QueuedEvent extends WeakReference<Object> {
    public QueuedEvent(Object referent) {
        super(referent);
    }
}
