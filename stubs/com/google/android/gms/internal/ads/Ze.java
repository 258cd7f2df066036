// Stand-in for a Google Mobile Ads (not served here) internal event sink.
package com.google.android.gms.internal.ads;

public interface Ze {
    void c(f4 event);
}
