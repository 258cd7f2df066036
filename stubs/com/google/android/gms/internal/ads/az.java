// Stand-in for a Google Mobile Ads (not served here) internal interface.
package com.google.android.gms.internal.ads;

public interface az {
}
