// Stand-in for the Google UMP consent SDK (not served here) internal consent store provider.
package consent;

import holders.InstanceHolder;

public final class ConsentStore implements ValueProvider {
    public final InstanceHolder app;
    public final ValueProvider preferences;

    public ConsentStore(InstanceHolder app, ValueProvider preferences) {
        this.app = app;
        this.preferences = preferences;
    }
}
