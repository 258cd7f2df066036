// Stand-in for a Google Mobile Ads (not served here) internal cache.
package com.google.android.gms.internal.ads;

public final class qB {
    public final Object owner;

    public qB(Object owner) {
        this.owner = owner;
    }
}
