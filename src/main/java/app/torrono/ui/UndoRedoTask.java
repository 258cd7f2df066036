/*
 * Applies the page's undo and redo availability to the editor's state and menu on the UI thread.
 */
package app.torrono.ui;

import com.pelrolix.torrono.FlagEditorActivity;

/**
 * Posted by JsBridge.jsSetUndoRedoState: the page sends whether a step back is possible as the
 * text "true" or "false" and whether a step forward is possible as a boolean.
 */
public final class UndoRedoTask implements Runnable {
    public final FlagEditorActivity activity;
    public final String undoState;
    public final boolean enableRedo;

    public UndoRedoTask(FlagEditorActivity activity, String undoState, boolean enableRedo) {
        this.activity = activity;
        this.undoState = undoState;
        this.enableRedo = enableRedo;
    }

    @Override
    public void run() {
        // Boolean.parseBoolean gives true only for "true" in any letter case. null or any other
        // text gives false, so undo stays off.
        activity.canUndo = Boolean.parseBoolean(undoState);
        activity.canRedo = enableRedo;
        // The menu items exist only once the options menu has been created; until then
        // onCreateOptionsMenu picks the state up from canUndo and canRedo.
        if (activity.undoItem != null) {
            activity.undoItem.setEnabled(activity.canUndo);
            activity.redoItem.setEnabled(activity.canRedo);
        }
    }
}
