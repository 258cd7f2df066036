// Stand-in for a merged Google Mobile Ads (not served here) internal result holder.
package com.google.android.gms.internal.ads;

public final class Q_2 {
    public final String message;
    public final int kind;
    public final int code;

    public Q_2(String message, int kind, int code) {
        this.message = message;
        this.kind = kind;
        this.code = code;
    }
}
