// Stand-in for a Google Mobile Ads internal constant holder (not served here).
package com.google.android.gms.internal.ads;

public final class lu {
    public static int a;
}
