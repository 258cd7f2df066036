/*
 * Writes the editor page's JavaScript console output to the log under the FlagEditor tag.
 */
package app.torrono.ui;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.pelrolix.torrono.FlagEditorActivity;

/**
 * Chrome client of the editor's WebView: passes the page's console messages to the log.
 */
public final class ChromeClient extends WebChromeClient {
    public final FlagEditorActivity activity;

    public ChromeClient(FlagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Each entry reads as message (source:line).
        Log.d("FlagEditor", message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        // Returning true marks the message as handled, so WebView does not log it again itself.
        return true;
    }
}
