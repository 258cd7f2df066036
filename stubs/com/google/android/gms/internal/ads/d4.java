// Stand-in for a Google Mobile Ads (not served here) internal event listener.
package com.google.android.gms.internal.ads;

public interface d4 {
    void g(f4 event);
}
