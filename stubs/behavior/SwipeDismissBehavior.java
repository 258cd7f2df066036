// Stand-in for Material's SwipeDismissBehavior as the merged glue saw it: alpha distances t and u,
// swipe direction r, listener o and canSwipeDismissView w are not public as such in Material 1.9.0.
package behavior;

import android.view.View;
import snackbar.DismissListener;

public class SwipeDismissBehavior {
    public float t;
    public float u;
    public int r;
    public DismissListener o;

    /**
     * Always false in this stub; Material's canSwipeDismissView returns true by default.
     */
    public boolean w(View view) {
        return false;
    }
}
