// Stand-in for a Google Mobile Ads internal copy of an ExoPlayer interface (not served here).
package com.google.android.gms.internal.ads;

public interface zM {
}
