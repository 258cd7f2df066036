// Stand-in for the Google Mobile Ads internal copy of an ExoPlayer component (not served here).
package com.google.android.gms.internal.ads;

public class KL {
    public Object p;
}
