// Stand-in for a Google Mobile Ads (not served here) internal remote callback.
package com.google.android.gms.internal.ads;

public class Al implements RI {
    @Override
    public void k1(Object result) {
    }
}
