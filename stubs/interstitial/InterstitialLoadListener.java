// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (not served here).
package interstitial;

import ads.AdLoadError;

public abstract class InterstitialLoadListener {
    public void onLoadFailed(AdLoadError error) {
    }

    public void onLoaded(Object ad) {
    }
}
