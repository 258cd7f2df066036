// Stand-in for androidx ViewCompat statics as the merged glue uses them (private there).
package compat;

import android.view.View;
import java.util.WeakHashMap;

public final class ViewKeyHelper {
    public static final WeakHashMap viewKeys = new WeakHashMap();

    /**
     * Empty in this stub; ViewCompat.dispatchApplyWindowInsets passes the insets on to the view's
     * own dispatch.
     */
    public static void dispatchInsets(View view, InsetsWrapper insets) {
    }
}
