// Stand-in for the Google Mobile Ads internal API-28 window helper (not served here).
package app.window;

import android.view.WindowManager;

public final class WindowUtils {
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
