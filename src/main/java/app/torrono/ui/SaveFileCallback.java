/*
 * Receives the string returned by a script evaluation and hands it, with the target Uri and
 * stream, to a PngExportTask run through a BackgroundTask. A non-cancelable progress dialog is
 * shown first and passed to the task and to a ContextHolder created with code 11.
 */
package app.torrono.ui;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

import app.common.ContextHolder;
import app.dialogs.BackgroundTask;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.FlagEditorActivity;

import java.io.OutputStream;

public final class SaveFileCallback implements ValueCallback
{
    public final FlagEditorActivity activity;
    public final Uri uri;
    public final OutputStream stream;
    public SaveFileCallback(FlagEditorActivity activity,Uri uri,OutputStream stream)
    {
        this.activity=activity;
        this.uri=uri;
        this.stream=stream;
    }
    @Override
    public final void onReceiveValue(Object value)
    {
        {
            final AlertDialog dialog=UiHelper.showDialog(activity,null,"Process..",null,null,null);
            dialog.setCancelable(false);
            ContextHolder holder=new ContextHolder(activity,dialog,11);
            // The value is cast to String, so the evaluation must return a string or null.
            PngExportTask task=new PngExportTask(activity,stream,(String)value,holder,uri,dialog);
            new BackgroundTask(task).execute(new Void[0]);
        }
    }
}
