// Stand-in for Material's ScrimInsetsFrameLayout as the merged insets glue sees it (these fields are
// not public there).
package navbase;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class InsetFrameLayout extends FrameLayout {
    public Rect insetsRect;
    public Drawable insetForeground;

    public InsetFrameLayout(Context context) {
        super(context);
    }
}
