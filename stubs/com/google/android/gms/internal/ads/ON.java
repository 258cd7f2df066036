// Stand-in for the Google UMP consent SDK (not served here) internal consent information provider.
package com.google.android.gms.internal.ads;

import consent.ManagerProvider;
import consent.ValueProvider;

public final class ON implements ValueProvider {
    public final ValueProvider preferences;
    public final ManagerProvider manager;
    public final ValueProvider helper;

    public ON(ValueProvider preferences, ManagerProvider manager, ValueProvider helper) {
        this.preferences = preferences;
        this.manager = manager;
        this.helper = helper;
    }
}
