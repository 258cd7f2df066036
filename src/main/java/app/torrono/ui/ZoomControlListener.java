/*
 * Handles the three canvas zoom buttons and keeps the zoom level as a percentage in the activity's
 * shared zoomPercent field. Each action updates that field, sends the scale to the canvas script,
 * rewrites the label and enables or disables the buttons. Mode 0 zooms in, 1 zooms out, and any
 * other value resets to 100%.
 */
package app.torrono.ui;

import android.view.View;

import app.dialogs.JsBridge;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pelrolix.torrono.R;

public final class ZoomControlListener implements View.OnClickListener {
    public final int mode;
    public final FlagEditorActivity activity;
    public final MaterialTextView zoomLabel;
    public final MaterialButton panResetButton;
    public final MaterialButton zoomOutButton;
    public final MaterialButton zoomInButton;

    public ZoomControlListener(FlagEditorActivity activity,
                               MaterialTextView zoomLabel, MaterialButton panResetButton,
                               MaterialButton zoomOutButton, MaterialButton zoomInButton,
                               int mode) {
        this.mode = mode;
        this.activity = activity;
        this.zoomLabel = zoomLabel;
        this.panResetButton = panResetButton;
        this.zoomOutButton = zoomOutButton;
        this.zoomInButton = zoomInButton;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                zoomInBtnOnClick();
                break;
            case 1:
                zoomOutBtnOnClick();
                break;
            default:
                resetPanBtnOnClick();
        }
    }

    private void zoomInBtnOnClick() {
        // Steps are 20 points, and the script receives percent/100, so a level of 120 sends 1.2f
        // and the label shows the canvas_zoom text followed by "(120%)".
        this.activity.zoomPercent += 20;
        final JsBridge bridge = this.activity.bridge;
        bridge.startCall("zoomCanvas");
        bridge.appendFloat(this.activity.zoomPercent / 100f);
        bridge.evaluate(null);

        this.zoomLabel.setText(this.activity.getString(R.string.canvas_zoom) + "(" + this.activity.zoomPercent + "%)");

        this.panResetButton.setEnabled(true);
        this.zoomOutButton.setEnabled(true);

        // The limit test is an exact match, so starting from 100 it is reached after 45 steps of
        // 20.
        if (this.activity.zoomPercent == 1000) {
            this.zoomInButton.setEnabled(false);
        }
    }

    private void zoomOutBtnOnClick() {
        this.activity.zoomPercent -= 20;
        final JsBridge bridge = this.activity.bridge;
        bridge.startCall("zoomCanvas");
        bridge.appendFloat(this.activity.zoomPercent / 100f);
        bridge.evaluate(null);

        this.zoomLabel.setText(this.activity.getString(R.string.canvas_zoom) + "(" + this.activity.zoomPercent + "%)");
        this.panResetButton.setEnabled(true);
        // Exact match again, so the level must move in steps of 20 from a value that lands on 100.
        if (this.activity.zoomPercent == 100) {
            this.zoomOutButton.setEnabled(false);
            this.zoomInButton.setEnabled(false);

            // Back at 100%: reset the panned canvas
            bridge.startCall("panCanvasReset");
            bridge.evaluate(null);
        }
    }

    private void resetPanBtnOnClick() {
        // Reset sets the level straight to 100, sends a scale of 1.0f, then clears the pan,
        // whatever the zoom was before.
        this.activity.zoomPercent = 100;
        final JsBridge bridge = this.activity.bridge;
        bridge.startCall("zoomCanvas");
        bridge.appendFloat(this.activity.zoomPercent / 100f);
        bridge.evaluate(null);

        this.zoomLabel.setText(this.activity.getString(R.string.canvas_zoom) + "(" + this.activity.zoomPercent + "%)");
        this.panResetButton.setEnabled(true);
        this.zoomOutButton.setEnabled(false);
        this.zoomInButton.setEnabled(false);

        bridge.startCall("panCanvasReset");
        bridge.evaluate(null);
    }
}
