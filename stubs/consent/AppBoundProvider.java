// Stand-in for a Google UMP consent SDK (not served here) internal provider bound to the application.
package consent;

import holders.InstanceHolder;

public final class AppBoundProvider implements ValueProvider {
    public final InstanceHolder app;
    public final int kind;

    public AppBoundProvider(InstanceHolder app, int kind) {
        this.app = app;
        this.kind = kind;
    }
}
