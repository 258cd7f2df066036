// Stand-in for the Google Mobile Ads client logger (not served here).
package adutil;

import android.util.Log;

public final class AdLogger {
    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
