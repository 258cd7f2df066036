/*
 * A click handler for the free-shape editor's step buttons, chosen by mode. Modes 0 and 1 raise or
 * lower the side count and reload the shape page with it. Modes 2 and 3 raise or lower the stroke
 * width and push it to the page through the polygon bridge. Every click enables the decrease
 * button, and past a limit it disables the increase button. Both values live on FreeShapeActivity,
 * which all modes share.
 */
package app.torrono.ui;

import android.view.View;
import android.webkit.WebView;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FreeShapeActivity;
import com.google.android.material.button.MaterialButton;

public final class ZoomStrokeClickListener implements View.OnClickListener {

    public final FreeShapeActivity activity;
    public final MaterialButton decreaseButton;
    public final MaterialButton increaseButton;
    public final int mode;

    public ZoomStrokeClickListener(FreeShapeActivity activity, MaterialButton increaseButton, MaterialButton decreaseButton, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                activity.sidesCount++;
                // The check runs after the step, so reaching 32 disables further increases.
                if (activity.sidesCount > 31) {
                    increaseButton.setEnabled(false);
                }
                decreaseButton.setEnabled(true);
                WebView webView = activity.shapeWebView;
                // The page is reloaded with both values as query parameters. For example, 6 sides
                // and width 3 give "?c=6&e=3".
                webView.loadUrl("file:///android_asset/web/freeshape.html" + "?c=" + activity.sidesCount + "&e=" + activity.strokeWidth);
                break;
            }
            case 1: {
                activity.sidesCount--;
                if (activity.sidesCount < 4) {
                    increaseButton.setEnabled(false);
                }
                decreaseButton.setEnabled(true);
                WebView webView = activity.shapeWebView;
                // As in mode 0, the page is rebuilt from the new side count and the unchanged
                // stroke width.
                webView.loadUrl("file:///android_asset/web/freeshape.html" + "?c=" + activity.sidesCount + "&e=" + activity.strokeWidth);
                break;
            }
            case 2: {
                activity.strokeWidth++;
                if (activity.strokeWidth > 31) {
                    increaseButton.setEnabled(false);
                }
                decreaseButton.setEnabled(true);
                // A stroke change does not reload the page: changeStrokeWidth receives the new
                // width, and evaluate gets no callback.
                JsBridge bridge = activity.polygonBridge;
                bridge.startCall("changeStrokeWidth");
                bridge.appendInt(activity.strokeWidth);
                bridge.evaluate(null);
                break;
            }
            default: {
                activity.strokeWidth--;
                if (activity.strokeWidth < 1) {
                    increaseButton.setEnabled(false);
                }
                decreaseButton.setEnabled(true);
                // The lowered width is sent the same way as in mode 2.
                JsBridge bridge = activity.polygonBridge;
                bridge.startCall("changeStrokeWidth");
                bridge.appendInt(activity.strokeWidth);
                bridge.evaluate(null);
                break;
            }
        }
    }

}
