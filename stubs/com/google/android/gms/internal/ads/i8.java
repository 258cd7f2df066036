// Stand-in for an R8 string-concatenation outline that landed in a Google Mobile Ads package.
package com.google.android.gms.internal.ads;

public final class i8 {
    public static String u(String first, String second) {
        return first + second;
    }
}
