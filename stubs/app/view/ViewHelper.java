// Stand-in for the androidx ViewCompat static map of view property animators (private there).
package app.view;

import java.util.WeakHashMap;

public final class ViewHelper {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
