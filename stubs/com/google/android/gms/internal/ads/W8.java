// Stand-in for a Google Mobile Ads (not served here) internal flag holder.
package com.google.android.gms.internal.ads;

public final class W8 {
    public static final Flag j = new Flag();

    public static final class Flag {
        public Object l() {
            return Boolean.FALSE;
        }
    }
}
