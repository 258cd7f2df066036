// Stand-in for a Google Mobile Ads (not served here) internal flag.
package com.google.android.gms.internal.ads;

public final class r8 {
}
