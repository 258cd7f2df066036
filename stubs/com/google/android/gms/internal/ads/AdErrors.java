// Stand-in for the Google Mobile Ads internal error factory (not served here).
package com.google.android.gms.internal.ads;

public final class AdErrors {
    public static Object create(int code, String message, Object cause) {
        return code;
    }
}
