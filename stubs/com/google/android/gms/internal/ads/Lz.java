// Stand-in for a Google Mobile Ads (not served here) internal overlay event: a is its code, b its id.
package com.google.android.gms.internal.ads;

public class Lz {
    public int a;
    public String b;
}
