// Stand-in for a Google Mobile Ads internal object (not served here).
package com.google.android.gms.internal.ads;

public class Vw {
}
