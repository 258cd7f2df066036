// Stand-in for the Google UMP consent SDK (not served here) internal consent-form provider.
package consent;

import holders.InstanceHolder;

public final class FormProviderFactory implements ValueProvider {
    public final InstanceHolder app;
    public final ValueProvider preferences;

    public FormProviderFactory(InstanceHolder app, ValueProvider preferences) {
        this.app = app;
        this.preferences = preferences;
    }
}
