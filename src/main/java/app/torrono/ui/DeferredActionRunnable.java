/*
 * Runs one of two deferred steps on a ScreenRecordDialogFragment, chosen by mode. Mode 0 stops
 * recording, closes the dialog and reports to the optional result listener. Any other mode
 * prepares recording and connects a new WaverController for the fragment's output path to its web
 * view.
 */
package app.torrono.ui;

import app.dialogs.ColorSelectListener;
import app.ui.alert.DialogActionListener;

public final class DeferredActionRunnable implements Runnable {

    public final int mode;
    public final ScreenRecordDialogFragment target;

    public DeferredActionRunnable(ScreenRecordDialogFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.stopRecording();
                // If closing the dialog throws, the error is ignored and the listener is still
                // notified.
                try {
                    target.dismiss();
                } catch (Exception ex) {
                    // no op
                }
                ColorSelectListener resultListener = target.resultListener;
                if (resultListener != null) {
                    // The listener receives code 1 and no value.
                    resultListener.onColorSelected(1, null);
                }
                break;
            default: {
                target.prepareRecording();
                String outputPath = target.outputPath;
                (target.webOverlay = new WaverController(outputPath)).loadSettings();
                WaverController webOverlay = target.webOverlay;
                webOverlay.webHost = new DialogActionListener(29, target);
                webOverlay.attachWebView(target.webView);
                break;
            }
        }
    }

}
