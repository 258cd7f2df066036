// Stand-in for a merged Google Mobile Ads (not served here) internal result holder.
package com.google.android.gms.internal.ads;

public final class zj {
    public final int kind;
    public final Object value;

    public zj(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
