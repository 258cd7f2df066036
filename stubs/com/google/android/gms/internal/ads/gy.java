// Stand-in for a Google Mobile Ads (not served here) internal measurement session.
package com.google.android.gms.internal.ads;

public class gy {
    public void a() {
    }
}
