// Stand-in for the Google Mobile Ads internal copy of ExoPlayer's player (not served here).
package com.google.android.gms.internal.ads;

public class YK implements zM {
    public bL n;
}
