// Stand-in for a Google Mobile Ads (not served here) internal remote callback.
package com.google.android.gms.internal.ads;

public interface RI {
    void k1(Object result);
}
