// Stand-in for the androidx ViewCompat static view map (private in the real class).
package app.view;

import java.util.WeakHashMap;

public final class ViewKeyHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
