// Stand-in for the Google UMP consent SDK (not served here) internal consent manager provider.
package consent;

import holders.InstanceHolder;

public final class ManagerProvider implements ValueProvider {
    public final Object[] parts;

    public ManagerProvider(InstanceHolder app, ValueProvider executor, ValueProvider preferences, ValueProvider helper,
            ValueProvider store, LoaderProvider loader, ValueProvider handler) {
        this.parts = new Object[] {app, executor, preferences, helper, store, loader, handler};
    }
}
