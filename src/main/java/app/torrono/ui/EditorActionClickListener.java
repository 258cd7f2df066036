/*
 * Opens the color-swap screen for one editor item when clicked, passing uri, idx and the editor's
 * session id as extras. The result comes back through the editor's first result launcher.
 */
package app.torrono.ui;

import android.content.Intent;
import android.view.View;

import com.pelrolix.torrono.ColorSwapActivity;
import com.pelrolix.torrono.FlagEditorActivity;

public final class EditorActionClickListener implements View.OnClickListener {
    public final int mode;
    public final FlagEditorActivity editor;
    public final String uri;
    public final int index;

    public EditorActionClickListener(FlagEditorActivity editor, String uri, int index, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.uri = uri;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent ccIntent = new Intent(editor, ColorSwapActivity.class);
        ccIntent.putExtra("uri", uri);
        ccIntent.putExtra("idx", index);
        ccIntent.putExtra("session", editor.sessionId);
        // Because the launch goes through the editor's registered launcher, the editor, not this
        // listener, receives the result.
        editor.firstResultLauncher.launch(ccIntent);
    }
}
