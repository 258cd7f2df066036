// Stand-in for the Google Mobile Ads BaseAdView (not served here): an empty view, never filled.
package ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Does nothing, whereas AdView's destroy releases the loaded ad.
     */
    public void destroy() {
    }
}
