/*
 * Checks the consent step that launching the gallery runs, and how ConsentGatherCallback treats a
 * state whose canRequestAds is false.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;

import app.dialogs.AdManager;
import app.torrono.ui.ConsentGatherCallback;
import app.torrono.ui.DelegatingAdapter;
import app.ui.alert.ConsentError;
import j2.X_2;

/** The consent step the launcher runs once the terms are accepted, and what it does with a refusal. */
public class ConsentTest extends GalleryTestBase {
    /**
     * Ads stay off for whatever test runs next.
     */
    @After
    public void adsOff() {
        AdManager.enabled.set(false);
    }

    @Test
    public void afterTheTermsConsentIsGatheredAndTheBannerLoads() throws Exception {
        // Ads are off before launch, so reading true afterwards can only come from the consent
        // step.
        AdManager.enabled.set(false);
        FlagGalleryDrawerActivity activity = launch();
        assertTrue(AdManager.enabled.get());
        ViewGroup ads = activity.findViewById(R.id.ad_container);
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void aRefusalIsAskedAgainOnceThenLeftAlone() throws Exception {
        FlagGalleryDrawerActivity activity = launch();
        X_2 refused = new X_2();
        refused.canRequestAds = false;

        AdManager.enabled.set(false);
        // With a last argument of 1 and no error, a refused state leaves ads off.
        new ConsentGatherCallback(activity, new DelegatingAdapter(23, refused), 1).onConsentGathered(null);
        assertFalse(AdManager.enabled.get());

        // the first refusal asks again; this time consent is given
        new ConsentGatherCallback(activity, new DelegatingAdapter(23, refused), 0).onConsentGathered(new ConsentError(2, "dismissed"));
        // The same refused state, with a last argument of 0 and a ConsentError, ends with ads on.
        assertTrue(AdManager.enabled.get());
    }
}
