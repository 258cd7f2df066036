/*
 * One insets listener with two behaviours chosen by constructor. For a DrawerLayout, it hands the
 * system insets to the layout, updates its drawing flag and consumes them. For an Activity, it
 * records the display cutout rectangles in the CutoutStore held by AdsState while none are stored,
 * and sets the window's cutout mode. It then lets the view apply the insets as usual.
 */
package app.drawer;

import app.ads.AdsState;
import app.settings.CutoutStore;
import app.window.WindowUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Locale;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

    // 0: insets of a DrawerLayout, 1: display cutout handling of an Activity
    public final int mode;
    /**
     * Holds the DrawerLayout in mode 0 or the Activity in mode 1; onApplyWindowInsets casts it to
     * match.
     */
    public final KeyEvent.Callback target;

    public DrawerInsetsListener(final Activity target) {
        this.mode = 1;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        switch (this.mode) {
            case 0: {
                // In mode 0 the view receiving the insets is cast to DrawerLayout, so the listener
                // must be set on one.
                return this.applyWindowInsets((DrawerLayout) v, insets);
            }
            default: {
                return this.fitCutout((Activity) this.target, v, insets);
            }
        }
    }

    private WindowInsets applyWindowInsets(final DrawerLayout layout, final WindowInsets insets) {
        boolean z = true;
        final DrawerLayout drawerLayout = layout;
        final WindowInsets windowInsets = insets;
        int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
        // Child insets are flagged only for a positive top inset.
        if (systemWindowInsetTop <= 0) {
            z = false;
        }
        drawerLayout.setChildInsets(windowInsets, z);
        // Drawing is skipped only when there is neither a top inset nor a background to paint.
        drawerLayout.setWillNotDraw((z || drawerLayout.getBackground() != null) ? false : true);
        drawerLayout.requestLayout();
        // Consumed here, so the system window insets stop at this layout.
        return windowInsets.consumeSystemWindowInsets();
    }

    private WindowInsets fitCutout(final Activity activity, final View v, final WindowInsets insets) {

        if (null == AdsState.instance.storeProvider.d().getCutout()) {

            // store the cutout bounds only while none are stored yet
            final DisplayCutout cutout = insets.getDisplayCutout();
            String s = "";

            if (null != cutout) {
                final CutoutStore prefs = AdsState.instance.storeProvider.d();
                for (final Rect r : cutout.getBoundingRects()) {
                    // For example, rects (0,0,100,80) and (980,0,1080,80) are stored as
                    // "0,0,100,80|980,0,1080,80".
                    final String bounds = String.format(Locale.US, "%d,%d,%d,%d", r.left, r.top, r.right, r.bottom);
                    if (!TextUtils.isEmpty(s)) {
                        s = s.concat("|");
                    }
                    s = s.concat(bounds);
                }
                prefs.setCutout(s);
            } else AdsState.instance.storeProvider.d().setCutout(s);
        }

        final Window w = activity.getWindow();
        final WindowManager.LayoutParams p = w.getAttributes();
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        final int mode = 2;
        boolean b = false;
        // The attributes are written back only when the mode actually changes, so repeated inset
        // passes don't reapply them.
        if (!(mode == p.layoutInDisplayCutoutMode)) {
            WindowUtils.setCutoutMode(p, mode);
            b = true;
        }
        if (b) {
            w.setAttributes(p);
        }
        // The view's own default inset handling then runs, and its result is returned.
        return v.onApplyWindowInsets(insets);
    }

    public DrawerInsetsListener(final DrawerLayout target) {
        this.mode = 0;
        this.target = target;
    }
}
