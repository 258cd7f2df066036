/*
 * Defers loading the editor page until the first layout pass has happened.
 */
package app.torrono.ui;

import android.view.ViewTreeObserver;

import com.pelrolix.torrono.FlagEditorActivity;

/**
 * Loads the editor page on the editor's first layout, once the WebView has its size: the page
 * fits the flag into its window when it starts.
 */
public final class PageLoadListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FlagEditorActivity activity;

    public PageLoadListener(FlagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first because global layout fires on every layout pass;
        // without this the page would reload each time.
        activity.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.webView.loadUrl("file:///android_asset/web/editor.html");
    }
}
