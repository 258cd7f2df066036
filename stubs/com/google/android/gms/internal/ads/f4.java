// Stand-in for a Google Mobile Ads (not served here) internal event.
package com.google.android.gms.internal.ads;

public class f4 {
}
