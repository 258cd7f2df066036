// Stand-in for androidx DrawerLayout.LayoutParams as the drawer internals see it (its fields are
// package-private in the real class).
package app.drawer;

import android.view.ViewGroup;

public class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    public float onScreen;
    public boolean isPeeking;

    public DrawerLayoutParams(int width, int height) {
        super(width, height);
    }
}
