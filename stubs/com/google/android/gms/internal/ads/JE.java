// Stand-in for a Google Mobile Ads (not served here) internal check helper.
package com.google.android.gms.internal.ads;

public final class JE {
    public static void Y(Object value) {
    }
}
