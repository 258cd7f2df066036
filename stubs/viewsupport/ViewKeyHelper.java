// Stand-in for the androidx ViewCompat static map of view property animators (private there).
package viewsupport;

import java.util.WeakHashMap;

public final class ViewKeyHelper {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
