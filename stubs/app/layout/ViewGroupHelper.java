// Stand-in for androidx transition's ViewGroupUtils (package-private there).
package app.layout;

import android.view.ViewGroup;

public final class ViewGroupHelper {
    /**
     * Calls the API 29 method on every release; androidx falls back below 29.
     */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
