// Stand-in for the Google Mobile Ads (not served here) internal logger.
package com.google.android.gms.internal.ads;

public final class SH {
    public static void r(String message, Throwable error) {
    }
}
