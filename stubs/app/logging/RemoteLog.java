// Stand-in for the Google Mobile Ads client logger (not served here).
package app.logging;

import android.util.Log;

public final class RemoteLog {
    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
