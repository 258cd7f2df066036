// Stand-in for AppCompat's DrawerArrowDrawable as the drawer toggle copy sees it (its mirror and
// progress fields are private in the real class).
package f;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class ArrowDrawable extends DrawerArrowDrawable {
    public boolean mirrored;
    /**
     * DrawerArrowDrawable's getProgress() and drawing never read this.
     */
    public float progress;

    public ArrowDrawable(Context context) {
        super(context);
    }
}
