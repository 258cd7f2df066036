/*
 * AdManager.showInterstitial2 attaches this full-screen callback to the ad being shown; clicks and
 * show failures are ignored.
 */
package app.dialogs;

import ads.FullScreenCallback;

public final class InterstitialDismissListener extends FullScreenCallback
{
	public final AdManager adManager;
	
	public InterstitialDismissListener(AdManager adManager)
	{
		this.adManager = adManager;
	}
	
	@Override
	public void onAdClicked()
	{
		
	}

	@Override
	public void onAdDismissed()
	{
		// After dismissal, a reload is requested only when showPending is set, and
		// loadInterstitial2 itself still checks the enabled flag and any load already in progress.
		if (adManager.showPending)
			adManager.loadInterstitial2();
	}

	@Override
	public void onAdFailedToShow()
	{
		
	}
	
}
