/*
 * Shows banner and interstitial ads for one activity. Every entry point returns early unless the
 * shared enabled flag is set and the relevant ad unit id is non-empty. loadBanner sizes an
 * adaptive banner from the screen's width and height in dp and puts it into the given layout once
 * per instance; every fifth call that gives a position asks for a collapsible banner. For
 * interstitials, loadInterstitial2 starts a load, and InterstitialLoadCallback stores the ad and
 * clears loading. showInterstitial2 then shows the ad, drops it and starts a five-minute cooldown
 * that all instances share. InterstitialDismissListener reloads after dismissal when showPending
 * is set.
 */
package app.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.Za;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import adclient.ContentCallbackWrapper;
import adclient.RemoteInterstitial;
import ads.AdLoadRequest;
import ads.AdLoadRequestBuilder;
import ads.BannerAdView;
import ads.BannerSize;
import adutil.AdLogger;
import interstitial.Interstitial;

public final class AdManager
{
	public Activity activity;
	public Interstitial interstitialAd;
	public String interstitialAdUnitId;
	public String bannerAdUnitId;
	public BannerAdView bannerView;
	public boolean loading;
	
	/**
	 * Static, so the cooldown set after any show applies to every AdManager instance; it is zero
	 * until the first show, so the first interstitial can show at once.
	 */
	public static long nextShowTime;
	/**
	 * Starts false, and every load and show method returns immediately until something sets it to
	 * true.
	 */
	public static final AtomicBoolean enabled = new AtomicBoolean(false);
	/**
	 * Static count of loadBanner calls that reached the request step; calls made at 0, 5, 10 and
	 * so on get the collapsible extras when whereToShow is positive.
	 */
	public static int collapsibleCounter;
	
	/**
	 * showPending is read by InterstitialDismissListener to decide on a reload; skipDelay makes
	 * showInterstitial2 ignore the cooldown.
	 */
	public boolean showPending, skipDelay;
	public boolean enablePersonalizedAds = true;
	
	/**
	 * whereToShow 1 asks for a collapsible banner at the top, any other positive value at the
	 * bottom, and zero or below never asks for a collapsible one.
	 */
	public void loadBanner(ViewGroup adBannerLayout, int whereToShow)
	{
		if (!enabled.get())
			return;
		
		if (bannerAdUnitId == null || bannerAdUnitId.isEmpty())
			return;
		
		if (bannerView != null)
			return;
		
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int widthPixels = displayMetrics.widthPixels;
        // get device width
        if (Build.VERSION.SDK_INT >= 30)
            widthPixels = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        // Width in dp, truncated; for example 1080 px at density 2.625 gives 411 dp.
        int width = (int) (widthPixels / displayMetrics.density);
        
        // screen height in dp, -1 when the resources are not available
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity).getResources();
        DisplayMetrics screenMetrics;
        int screenHeight;
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
        	&& resources.getConfiguration() != null)
            screenHeight = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        else
            screenHeight = -1;
        
        // update to actual width for ad banner
        BannerSize adSize;
        if (screenHeight == -1)
            adSize = BannerSize.INVALID;
        else
        {
            // adaptive height: at most 15% of the screen height (up to 90dp), never below 50dp
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int height;
            // Example: width 411 dp on a 731 dp tall screen gives maxHeight = min(90,
            // round(109.65)) = 90 and height = round(411 / 320 * 50) = 64, which the clamp keeps
            // as 64.
            if (width > 655)
                height = Math.round(width / 728.0F * 90.0F);
            else if (width > 632)
                height = 81;
            else if (width > 526)
                height = Math.round(width / 468.0F * 60.0F);
            else if (width > 432)
                height = 68;
            else
                height = Math.round(width / 320.0F * 50.0F);
            // The clamp applies maxHeight first and then raises the result to 50, so 50 wins on
            // short screens; a 300 dp screen gives maxHeight 45, but the height still becomes 50.
            adSize = new BannerSize(width, Math.max(Math.min(height, maxHeight), 50));
        }
        adSize.adaptive = true;
        // load banner ad in activity view
        bannerView = new BannerAdView(activity);
        bannerView.setAdUnitId(bannerAdUnitId);
        bannerView.setAdSize(adSize);
        // Reserves the banner's height before the ad arrives, converting dp with xdpi / 160 rather
        // than with the density used above.
        adBannerLayout.setMinimumHeight(Math.round(activity.getResources().getDisplayMetrics().xdpi /
											   DisplayMetrics.DENSITY_DEFAULT * adSize.height));
        // Clears earlier children so the layout holds only this banner.
        adBannerLayout.removeAllViews();
        adBannerLayout.addView(bannerView);
        
        bannerView.setAdListener(new AdaptiveAdListener(this));
		
		AdLoadRequest adRequest;
		
        // Each collapsible request carries a fresh random UUID as its request id.
        if (collapsibleCounter % 5 == 0 && whereToShow > 0)
		{			
			Bundle extras = new Bundle();
			extras.putString("collapsible", whereToShow == 1 ? "top" : "bottom");
			extras.putString("collapsible_request_id", UUID.randomUUID().toString());
			
			adRequest = new AdLoadRequest((AdLoadRequestBuilder) new AdLoadRequestBuilder().addExtras(extras));
		}
		else
		{
			adRequest = new AdLoadRequest(new AdLoadRequestBuilder());
		}
		
        // Start loading the ad in the background.
        bannerView.loadAd(adRequest);
		
		// Incremented after every request, collapsible or not, so the one-in-five pattern counts
		// all banner loads across instances.
		collapsibleCounter++;
	}
	
	/**
	 * Allows only one load at a time: loading stays true until InterstitialLoadCallback clears it,
	 * and an ad that is already loaded blocks a new load.
	 */
	public void loadInterstitial2()
	{
		if (!enabled.get())
			return;
		
		if (interstitialAdUnitId == null || interstitialAdUnitId.isEmpty())
			return;

		if (interstitialAd != null || loading)
			return;
		
		loading = true;
		
		AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequestBuilder());
		Interstitial.load(activity, interstitialAdUnitId, 
			adRequest, new InterstitialLoadCallback(this)
		);
		
		Log.i("FD-AdMob", "INTERSTITIAL_AD loadInterstitial(): iAd load is called - " + interstitialAdUnitId);
	}
	
	/**
	 * When no ad is loaded, this call only starts a load and shows nothing, so the caller has to
	 * call again later.
	 */
	public void showInterstitial2()
	{
		if (!enabled.get())
			return;
		
		if (interstitialAdUnitId == null || interstitialAdUnitId.isEmpty())
			return;
			
		if (interstitialAd == null)
		{
			loadInterstitial2();
			return;
		}

        if (loading)
            return;

        // Without skipDelay, calls before nextShowTime only log the whole seconds left; for
        // example, 95500 ms remaining logs 95sec.
        if (!skipDelay && System.currentTimeMillis() < nextShowTime)
        {
            Log.i("FD-AdMob", "INTERSTITIAL_AD showInterstitial(): time to show pending=" + ((nextShowTime - System.currentTimeMillis()) / 1000) + "sec");
            return;
        }
		
		// register the dismiss callback on the remote ad
		InterstitialDismissListener dismissListener = new InterstitialDismissListener(this);
		Za ad = (Za) interstitialAd;
		// If the remote call throws, the error is only logged and the ad is still shown, without
		// the dismiss listener attached.
		try
		{
			RemoteInterstitial remote = ad.c;
			if (remote != null)
				remote.setContentCallback(new ContentCallbackWrapper(dismissListener));
		}
		catch (RemoteException e)
		{
			AdLogger.error("#007 Could not call remote method.", e);
		}
       	
        interstitialAd.show(activity);
		
		// An interstitial is shown once, so the reference is dropped and the next show call starts
		// a new load.
		interstitialAd = null;
		
        // 1000 * 60 * 5 = 300000 ms, a five-minute gap before the next show.
        nextShowTime = System.currentTimeMillis() + (1000 * 60 * 5);
		
	}
	
}
