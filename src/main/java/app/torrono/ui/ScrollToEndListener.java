/*
 * Scrolls a horizontal strip to its right end after the next layout pass.
 */
package app.torrono.ui;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public final class ScrollToEndListener implements ViewTreeObserver.OnGlobalLayoutListener  {

    public final HorizontalScrollView scrollView;

    public ScrollToEndListener(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this one-shot, and reading the child's width after layout
        // includes newly added views.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        scrollView.smoothScrollTo(scrollView.getChildAt(0).getWidth(), 0);
    }
}
