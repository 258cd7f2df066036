// Stand-in for the Google UMP ConsentInformation (not served here): the info update succeeds at once,
// no form is required, and ads may be requested.
package j2;

import android.app.Activity;

public class X_2 {
    public boolean canRequestAds = true;

    public void requestConsentInfoUpdate(Activity activity, Runnable onSuccess) {
        onSuccess.run();
    }

    // canRequestAds()
    public boolean a() {
        return canRequestAds;
    }
}
