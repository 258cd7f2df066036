/*
 * One listener class serves several dialogs through three callback interfaces, and kind, fixed at
 * construction, selects which owner type target is cast to. Kinds 25, 27 and 28 are handled in
 * onColorSelected. onIndexSelected and onAnimationStarted do not check kind and always cast target
 * as for kinds 26 and 29.
 */
package app.ui.alert;

import app.dialogs.ColorSelectListener;
import app.torrono.ui.AnimationStartListener;
import app.torrono.ui.ColorPickerDialogListener;
import app.torrono.ui.EditorCallbacks;
import app.torrono.ui.EditorTipsRunnable;
import app.torrono.ui.IndexCallback;
import app.torrono.ui.SaveResultCallback;
import app.torrono.ui.ScreenRecordDialogFragment;

import org.json.JSONException;

/**
 * Answers of dialogs and pickers; kind says what target is:
 * 25 — "save changes?" on leaving the editor (EditorTipsRunnable): save to the gallery, or leave;
 * 26 — geometry saved after "save to gallery" (EditorCallbacks): the editor closes;
 * 27 — "the image could not be saved" (SaveResultCallback): OK goes on saving the rest;
 * 28 — colour picked (ColorPickerDialogListener): the colour goes to the object;
 * 29 — first frame of the page being recorded (ScreenRecordDialogFragment): recording starts.
 */
public final class DialogActionListener implements ColorSelectListener, IndexCallback, AnimationStartListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onColorSelected(int color, String hex) {
        switch (kind) {
            case 25: {
                EditorTipsRunnable owner = (EditorTipsRunnable) target;
                // 1 is the confirming answer; every other value closes the editor without saving.
                if (color == 1) {
                    owner.activity.saveToGallery();
                } else {
                    owner.activity.finish();
                }
                break;
            }
            case 27: {
                SaveResultCallback owner = (SaveResultCallback) target;
                // OK passes 1 on to the callback when there is one; any other answer, or no
                // callback, stops here.
                if (color == 1 && owner.callback != null) {
                    owner.callback.onIndexSelected(1);
                }
                break;
            }
            case 28: {
                ColorPickerDialogListener owner = (ColorPickerDialogListener) target;
                try {
                    // The picked colour is applied with the palette index that is active in the
                    // editor at that moment. A JSONException is dropped with no message.
                    owner.activity.setObjectColor(owner.json, owner.index, owner.activity.activePaletteIndex, hex, true, true);
                } catch (JSONException ignored) {
                }
                break;
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Kind 26: 1 once flag.png and geometry.json are written; a failure was already reported.
        if (index == 1) {
            ((EditorCallbacks) target).activity.finish();
        }
    }

    @Override
    public void onAnimationStarted() {
        // Kind 29; the page calls in on its own thread.
        ScreenRecordDialogFragment fragment = (ScreenRecordDialogFragment) target;
        // Posting moves startRecording onto the handler's thread, away from the page's thread that
        // called in.
        fragment.handler.post(fragment::startRecording);
    }
}
