/*
 * Logs how a consent-form round ended, then starts the ads setup when the form's target reports
 * true; otherwise, only for mode 0, it asks for consent again.
 */
package app.torrono.ui;

import android.util.Log;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;

import app.ui.alert.ConsentError;

// ConsentGatherCallback: invoked after the consent form was gathered
public final class ConsentGatherCallback {

    public final FlagGalleryDrawerActivity activity;
    public final DelegatingAdapter consentForm;
    public final int mode;

    public ConsentGatherCallback(FlagGalleryDrawerActivity activity, DelegatingAdapter consentForm, int mode) {
        this.activity = activity;
        this.consentForm = consentForm;
        this.mode = mode;
    }

    public void onConsentGathered(ConsentError error) {
        if (error != null) {
            Log.i("FD-Consent", error.code + ": " + (String) error.message);
        } else {
            Log.i("FD-Consent", "consent gathered with no error");
        }
        // The cast and call on the target decide the path. A false result with a nonzero mode ends
        // here, so a callback made with mode 1 never asks again itself.
        if (((j2.X_2) consentForm.target).a()) {
            Log.i("FD-Consent", "canRequestAds==true, initGoogleAdMob");
            activity.initAdMob();
        } else if (mode == 0) {
            Log.i("FD-Consent", "consent gather but cant request ads, try regather");
            activity.initAdConsent(1);
        }
    }
}
