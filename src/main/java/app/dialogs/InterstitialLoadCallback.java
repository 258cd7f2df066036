/*
 * Receives the result of the load started by AdManager.loadInterstitial2. It stores the ad on
 * success and clears the manager's loading flag in both outcomes, so a later load or show can go
 * ahead.
 */
package app.dialogs;

import android.util.Log;

import com.google.android.gms.internal.ads.Za;

import ads.AdLoadError;
import interstitial.Interstitial;
import interstitial.InterstitialLoadListener;

public final class InterstitialLoadCallback extends InterstitialLoadListener
{
	public final AdManager adManager;
	
	public InterstitialLoadCallback(AdManager adManager)
	{
		this.adManager = adManager;
	}
	
	@Override
	public void onLoadFailed(AdLoadError error)
	{
		// Clearing loading lets the next loadInterstitial2 or showInterstitial2 call retry the
		// load.
		adManager.interstitialAd = null;
        adManager.loading = false;
        Log.i("FD-AdMob", "INTERSTITIAL_AD loadInterstitial(): iAd onAdFailedToLoad - " + error.message);
	}

	@Override
	public void onLoaded(Object loadedAd)
	{
		// The loaded object is cast to Interstitial, and any other type throws ClassCastException.
		Interstitial ad = (Interstitial) loadedAd;
		adManager.interstitialAd = ad;
        adManager.loading = false;
        Log.i("FD-AdMob", "INTERSTITIAL_AD loadInterstitial(): iAd onAdLoaded - " + ((Za) ad).d);
	}
	
}
