// Stand-in for the Google Mobile Ads client display helper (not served here).
package adutil;

import android.content.Context;

public final class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
