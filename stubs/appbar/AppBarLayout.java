// Stand-in for Material's AppBarLayout as the merged insets glue saw it: last insets t, status bar
// foreground H and getTopInset are not public in Material 1.9.0.
package appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import compat.InsetsWrapper;

public class AppBarLayout extends LinearLayout {
    public InsetsWrapper t;
    public Drawable H;

    public AppBarLayout(Context context) {
        super(context);
    }

    /**
     * Always 0 in this stub, whatever t holds; Material's AppBarLayout returns the top
     * system-window inset of its last insets, or 0 when it has none.
     */
    public int getTopInset() {
        return 0;
    }
}
