// Stand-in for the members of androidx DrawerLayout that the vendored drawer internals of
// app.drawer call (the real ones are package-private); the app never builds these internals.
package app.drawer;

import android.content.Context;
import android.view.View;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
    // CAN_HIDE_DESCENDANTS
    public static boolean S;

    public DrawerLayout(Context context) {
        super(context);
    }

    // includeChildForAccessibility
    public static boolean m(View child) {
        return false;
    }

    // isDrawerView
    public static boolean p(View child) {
        return false;
    }

    // checkDrawerViewAbsoluteGravity
    public boolean b(View drawer, int gravity) {
        return false;
    }

    // closeDrawer
    public void c(View drawer, boolean animate) {
        closeDrawer(drawer, animate);
    }

    // findDrawerWithGravity
    public View f(int gravity) {
        // Always null, whereas findDrawerWithGravity returns the drawer with that gravity, if any.
        return null;
    }

    // findOpenDrawer
    public View h() {
        return null;
    }

    // getDrawerLockMode
    public int j(View drawer) {
        return getDrawerLockMode(drawer);
    }

    // getDrawerViewAbsoluteGravity
    public int k(View drawer) {
        // Always 0, never the drawer's resolved absolute gravity.
        return 0;
    }

    // setDrawerViewOffset
    public void u(View drawer, float offset) {
    }

    // updateDrawerState
    public void x(View drawer, int state) {
    }
}
