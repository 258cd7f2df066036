// Stand-in for androidx ViewCompat's unhandled-key statics (not public there).
package app.compat;

import android.view.KeyEvent;
import android.view.View;
import java.util.WeakHashMap;

public final class ViewKeyHelper {
    public static final WeakHashMap VIEW_CACHE = new WeakHashMap();

    /**
     * Always false here; ViewCompat's dispatches below API 28.
     */
    public static boolean dispatchKeyBeforeCallback(View view, KeyEvent event) {
        return false;
    }
}
