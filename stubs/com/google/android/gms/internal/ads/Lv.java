// Stand-in for the Google Mobile Ads (not served here) internal JavaScript session listener: o is its service.
package com.google.android.gms.internal.ads;

public class Lv {
    public Object o;
}
