// Stand-in for the Google Mobile Ads (not served here) internal flag definitions.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class x8 {
    public static final r8 za = new r8();
    public static final r8 X8 = new r8();
    public static final r8 Y8 = new r8();
    public static final r8 Pa = new r8();

    public static void a(Context context) {
    }
}
