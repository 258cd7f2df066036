/*
 * Runs horizontal drags of a DrawerLayout drawer through ViewDragHelper. It decides which child
 * may be captured, clamps its position, reports the on-screen fraction while dragging, and settles
 * the drawer fully open or closed on release. dragHelper has to be set before any drag starts,
 * since edge drags, state changes and release all call it. The values 3 and 5 are Gravity.LEFT and
 * Gravity.RIGHT.
 */
package app.drawer;

import android.view.View;

import androidx.activity.j_2;
import androidx.customview.widget.ViewDragHelper;

public final class DrawerDragCallback extends ViewDragHelper.Callback {

    public ViewDragHelper dragHelper;
    public final DrawerLayout drawerLayout;
    public final j_2 closeRunnable;
    public final int edgeGravity;

    public DrawerDragCallback(final DrawerLayout drawerLayout, final int gravity) {
        super();
        this.drawerLayout = drawerLayout;
        closeRunnable = new j_2(8, this);
        edgeGravity = gravity;
    }

    // keeps the dragged drawer within its horizontal range
    @Override
    public final int clampViewPositionHorizontal(View v, int n, int dx) {
        DrawerLayout layout = drawerLayout;
        if (layout.b(v, 3)) {
            // For a left drawer 300 wide, n = -400 becomes -300 and n = 50 becomes 0.
            return Math.max(-v.getWidth(), Math.min(n, 0));
        }
        int width = layout.getWidth();
        // On the right side, a 300 wide drawer in a 1080 wide layout stays between 780 and 1080.
        return Math.max(width - v.getWidth(), Math.min(n, width));
    }

    @Override
    public final int clampViewPositionVertical(View v, int n, int dy) {
        return v.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View v) {
        return DrawerLayout.p(v) ? v.getWidth() : 0;
    }

    @Override
    public final void onEdgeDragStarted(int state, int pointerId) {
        View view = null;
        // Bit 1 of the edge flags (ViewDragHelper.EDGE_LEFT) picks the left drawer and anything
        // else the right; capture happens only when j returns 0 for that drawer.
        if ((state & 1) == 1) {
            view = drawerLayout.f(3);
        } else {
            view = drawerLayout.f(5);
        }
        if (view != null && drawerLayout.j(view) == 0) {
            this.dragHelper.captureChildView(view, pointerId);
        }
    }

    @Override
    public final void onEdgeTouched(int edgeFlags, int pointerId) {
        // Ignores the edge flags and pointer; it only schedules closeRunnable on the layout 160 ms
        // later.
        drawerLayout.postDelayed(closeRunnable, 160L);
    }

    @Override
    public final void onViewCaptured(View view, int newState) {
        ((DrawerLayoutParams) view.getLayoutParams()).isPeeking = false;
        // The opposite side is 5 when edgeGravity is 3, and 3 otherwise; its drawer, if there is
        // one, goes to c with true.
        int gravity = edgeGravity == 3 ? 5 : 3;
        View otherView = drawerLayout.f(gravity);
        if (otherView != null) {
            drawerLayout.c(otherView, true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        drawerLayout.x(dragHelper.getCapturedView(), state);
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {

        int childWidth = view.getWidth();
        float offset;
        int baseOffset;
        if (drawerLayout.b(view, 3)) {
            offset = left + childWidth;
            baseOffset = childWidth;
        } else {
            offset = drawerLayout.getWidth() - left;
            baseOffset = childWidth;
        }
        // Fraction on screen: a left drawer 300 wide at left -150 gives 150 / 300 = 0.5, and a
        // right one at 930 in a 1080 layout gives the same.
        offset /= baseOffset;
        drawerLayout.u(view, offset);
        // A fully hidden drawer becomes INVISIBLE (4); otherwise it is VISIBLE (0).
        int newVisibility = offset == 0.0F ? 4 : 0;
        view.setVisibility(newVisibility);
        drawerLayout.invalidate();
    }

    // settles the released drawer fully open or closed
    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        float onScreen = ((DrawerLayoutParams) view.getLayoutParams()).onScreen;
        int childWidth = view.getWidth();
        int left;
        if (drawerLayout.b(view, 3)) {
            // Opens on a rightward fling, or with no velocity when more than half is on screen:
            // with xvel 0, onScreen 0.6 settles at 0, while 0.5 settles at -childWidth.
            left = xvel > 0.0F || xvel == 0.0F && onScreen > 0.5F ? 0 : -childWidth;
        } else {
            int width = drawerLayout.getWidth();
            // Mirror rule: a leftward fling, or more than half on screen, settles at width -
            // childWidth.
            left = xvel < 0.0F || xvel == 0.0F && onScreen > 0.5F ? width - childWidth : width;
        }
        this.dragHelper.settleCapturedViewAt(left, view.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        return DrawerLayout.p(view) && drawerLayout.b(view, edgeGravity) && drawerLayout.j(view) == 0;
    }
}
