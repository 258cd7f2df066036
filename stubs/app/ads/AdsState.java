// Stand-in for the Google Mobile Ads internal singleton (not served here) that keeps the display
// cutout store used by its ad activity.
package app.ads;

import app.settings.CutoutStore;

public final class AdsState {
    public static final AdsState instance = new AdsState();

    public final StoreProvider storeProvider = new StoreProvider();

    public static final class StoreProvider {
        public final CutoutStore store = new CutoutStore();

        public CutoutStore d() {
            return store;
        }
    }
}
