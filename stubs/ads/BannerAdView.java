// Stand-in for the Google Mobile Ads AdView (not served here): every load reports "no fill".
package ads;

import android.content.Context;

import app.admob.AdError;
import app.admob.AdEventListener;

public class BannerAdView extends BannerView {
    public String adUnitId;
    public BannerSize adSize;
    public AdEventListener adListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never requests an ad, unlike the real AdView; it only reports failure 3.
     */
    public void loadAd(AdLoadRequest request) {
        if (adListener != null)
            adListener.onAdFailedToLoad(new AdError(3, "No fill."));
    }
}
