// Stand-in for the Google Mobile Ads FullScreenContentCallback (not served here).
package ads;

public abstract class FullScreenCallback {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow() {
    }
}
