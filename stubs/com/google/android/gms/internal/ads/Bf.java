// Stand-in for a Google Mobile Ads internal holder of a listener (not served here).
package com.google.android.gms.internal.ads;

public class Bf {
    public hf s;
}
