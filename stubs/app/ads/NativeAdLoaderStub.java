// Stand-in for the Google Mobile Ads internal native ad loader used when ads are unavailable.
package app.ads;

import com.google.android.gms.internal.ads.Ra;

public class NativeAdLoaderStub {
    public Ra listener;
}
