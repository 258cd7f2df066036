// Stand-in for the Google Mobile Ads internal ad-data exception (not served here).
package com.google.android.gms.internal.ads;

public class AdDataException extends Exception {
}
