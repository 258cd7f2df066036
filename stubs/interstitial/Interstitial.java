// Stand-in for the Google Mobile Ads InterstitialAd (not served here): no ad is ever loaded, every
// load reports "no fill" to its callback.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadError;
import ads.AdLoadRequest;

public abstract class Interstitial {
    public static void load(Context context, String adUnitId, AdLoadRequest request, InterstitialLoadListener callback) {
        // Fails before returning; the real SDK loads asynchronously.
        callback.onLoadFailed(new AdLoadError(3, "No fill."));
    }

    public abstract void show(Activity activity);
}
