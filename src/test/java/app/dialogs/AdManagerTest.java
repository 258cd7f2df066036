/*
 * Checks AdManager's banner and interstitial rules under Robolectric by setting its static enabled
 * flag, nextShowTime and collapsibleCounter directly. Those statics outlive a single test, so each
 * test sets what it relies on first and turns ads off again at the end.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.Za;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {
    /**
     * A manager on a real Robolectric activity with fixed ad unit ids, which is enough for
     * loadBanner and showInterstitial2 to run.
     */
    private AdManager manager() {
        AdManager manager = new AdManager();
        manager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.bannerAdUnitId = "banner";
        manager.interstitialAdUnitId = "interstitial";
        return manager;
    }

    @Test
    public void oneBannerPerManagerAndOnlyWhileAdsAreEnabled() {
        AdManager manager = manager();
        FrameLayout container = new FrameLayout(manager.activity);
        AdManager.enabled.set(false);
        manager.loadBanner(container, 1);
        assertEquals(0, container.getChildCount());

        AdManager.enabled.set(true);
        // Counted before the two calls: only the first may add the banner view and raise the
        // counter, so the count goes up by exactly one.
        int loads = AdManager.collapsibleCounter;
        manager.loadBanner(container, 1);
        manager.loadBanner(container, 1);
        assertEquals(1, container.getChildCount());
        assertSame(manager.bannerView, container.getChildAt(0));
        assertTrue(container.getMinimumHeight() > 0);
        assertEquals(loads + 1, AdManager.collapsibleCounter);
        AdManager.enabled.set(false);
    }

    @Test
    public void aShownInterstitialIsDroppedAndTheNextWaitsFiveMinutes() {
        AdManager manager = manager();
        AdManager.enabled.set(true);
        // Cleared so that a pause left by another test cannot block the first show.
        AdManager.nextShowTime = 0;
        manager.interstitialAd = new Za();
        manager.showInterstitial2();
        assertNull(manager.interstitialAd);
        // Four minutes leaves a margin below the five-minute pause and still proves the next show
        // was pushed well into the future.
        assertTrue(AdManager.nextShowTime > System.currentTimeMillis() + 4 * 60 * 1000);

        // during the pause a loaded ad stays; no fill from the SDK clears the load flag
        Za next = new Za();
        manager.interstitialAd = next;
        manager.showInterstitial2();
        assertSame(next, manager.interstitialAd);
        manager.interstitialAd = null;
        manager.showInterstitial2();
        assertNull(manager.interstitialAd);
        assertFalse(manager.loading);
        AdManager.enabled.set(false);
        // Reset so that later tests start without a pause.
        AdManager.nextShowTime = 0;
    }
}
