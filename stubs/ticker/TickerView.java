// Stand-in for Ticker's TickerView as the merged glue saw it: column manager p, checkForRelayout a,
// startNextAnimation d and the default interpolator G are private in Ticker 2.0.4.
package ticker;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class TickerView extends View {
    public static final AccelerateDecelerateInterpolator G = new AccelerateDecelerateInterpolator();

    public final Columns p = new Columns();

    public TickerView(Context context) {
        super(context);
    }

    public void a() {
    }

    /**
     * Empty, so no animation starts, unlike Ticker's.
     */
    public void d() {
    }

    public static final class Columns {
        public void C(float progress) {
        }
    }
}
