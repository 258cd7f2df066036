/*
 * Logs each banner ad lifecycle callback under the "MyApp-AdMob" tag with an "ADAPTIVE_AD" prefix.
 * Only a successful load touches the AdManager, which it uses to log the ad unit id of that
 * manager's bannerView.
 */
package app.dialogs;

import android.util.Log;

import app.admob.AdError;
import app.admob.AdEventListener;

public final class AdaptiveAdListener extends AdEventListener {

    public final AdManager listener;

    public AdaptiveAdListener(final AdManager listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onAdClicked() {
        Log.i("MyApp-AdMob", "ADAPTIVE_AD onAdClicked()");
    }

    @Override
    public final void onAdClosed() {
        Log.i("MyApp-AdMob", "ADAPTIVE_AD onAdClosed()");
    }

    @Override
    public final void onAdFailedToLoad(AdError error) {
        String message = "onAdFailedToLoad() code=" + (String) error.message;
        Log.i("MyApp-AdMob", "ADAPTIVE_AD " + message);
    }

    @Override
    public final void onAdImpression() {
        Log.i("MyApp-AdMob", "ADAPTIVE_AD onAdImpression()");
    }

    @Override
    public final void onAdLoaded() {

        // listener and its bannerView must both be non-null when a load completes, or this line
        // throws NullPointerException.
        final String formattedMessage = "ADAPTIVE_AD onAdLoaded() ID: " + listener.bannerView.getAdUnitId();
        Log.i("MyApp-AdMob", formattedMessage);
    }

    @Override
    public final void onAdOpened() {
        Log.i("MyApp-AdMob", "ADAPTIVE_AD onAdOpened()");
    }
}
