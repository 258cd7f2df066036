/*
 * Runs when a move script sent by TransformClickListener finishes on the editor's bridge, and
 * redraws the editor canvas through FlagEditorActivity.resetCanvas.
 */
package app.torrono.ui;

import android.webkit.ValueCallback;

import com.pelrolix.torrono.FlagEditorActivity;

public final class FlagCallback implements ValueCallback {
    public final int index;
    public final TransformClickListener owner;

    public FlagCallback(TransformClickListener transformClickListener, int i) {
        this.index = i;
        this.owner = transformClickListener;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        // Every index value reaches resetCanvas on the owner's activity through every branch, and
        // the script's result value is never read.
        switch (this.index) {
            case 0:
                switch (this.index) {
                    case 0:
                        FlagEditorActivity.resetCanvas(this.owner.activity);
                        return;
                    default:
                        FlagEditorActivity.resetCanvas(this.owner.activity);
                        return;
                }
            default:
                switch (this.index) {
                    case 0:
                        FlagEditorActivity.resetCanvas(this.owner.activity);
                        return;
                    default:
                        FlagEditorActivity.resetCanvas(this.owner.activity);
                        return;
                }
        }
    }
}
