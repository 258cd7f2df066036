/*
 * Two-way bridge between a WebView running the flag editor script and FlagEditorActivity. Outgoing
 * calls are built as text: startCall writes "name(", the append methods add comma-separated
 * arguments, and evaluate closes the parenthesis and runs the script. Calls must follow that
 * order, one at a time, because they share scriptBuilder and needsComma. Incoming methods marked
 * @JavascriptInterface run on a WebView background thread. Each one returns if the listener is
 * null; otherwise it casts the listener to FlagEditorActivity and posts a task with its arguments
 * to the UI thread.
 */
package app.dialogs;

import app.torrono.ui.DeferredTask;
import app.torrono.ui.DispatchRunnable;
import app.torrono.ui.EditorTipsRunnable;
import app.torrono.ui.FlagEditorUpdateTask;
import tasks.IndexedTask;
import app.torrono.ui.JsResultCallback;
import app.torrono.ui.UndoRedoTask;
import app.storage.StorageUtils;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.pelrolix.torrono.FlagEditorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge
{
	/**
	 * Must be a FlagEditorActivity when set, because every incoming method casts it; while it is
	 * null those methods do nothing.
	 */
	public BackPressHandler listener;
	
	public WebView webView;
	/**
	 * Replaced on each startCall, so the append methods need a startCall first or they find no
	 * builder.
	 */
	public StringBuilder scriptBuilder;
	
	/**
	 * False right after startCall, so the first argument gets no leading comma.
	 */
	public boolean needsComma;
	
	public void appendFloat(float value)
	{
        if (needsComma)
            scriptBuilder.append(",");

        // For example, startCall("f"), appendInt(3) and appendFloat(1.5f) leave "f(3,1.5" in the
        // builder.
        scriptBuilder.append(value);
        needsComma = true;
	}

    public void appendInt(int value)
	{
        if (needsComma)
            scriptBuilder.append(",");

        scriptBuilder.append(value);
        needsComma = true;
	}

    public void appendString(String value)
	{
        if (needsComma)
            scriptBuilder.append(",");

        // Quoted and escaped as a JSON string, which is also a valid JavaScript string literal.
        scriptBuilder.append(JSONObject.quote(value));
        needsComma = true;
	}

	public void appendBoolean(boolean value)
	{
		if (needsComma)
			scriptBuilder.append(",");
		
		scriptBuilder.append(value);
		needsComma = true;
	}

	/**
	 * Appends ")" to whatever the builder holds, so each evaluate needs its own preceding
	 * startCall; evaluateJavascript must run on the UI thread, and the result is handed to
	 * JsResultCallback with the given callback, which may be null.
	 */
	public void evaluate(ValueCallback callback)
	{
		scriptBuilder.append(")");
		
		webView.evaluateJavascript(scriptBuilder.toString(),
			new JsResultCallback(this, 1, callback));
	}

    public void startCall(String funcName)
	{
		scriptBuilder = new StringBuilder(funcName);
		scriptBuilder.append("(");
		needsComma = false;
	}

    /**
     * Calls the page's saveHistory() with no arguments and passes a null callback.
     */
    public void saveHistory()
	{
		startCall("saveHistory");
		evaluate(null);
	}
	
	@JavascriptInterface
	public void jsAddObject(int location, String id)
	{
		BackPressHandler lsnr = listener;
		if (lsnr == null)
			return;

        FlagEditorActivity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new FlagEditorUpdateTask(activity, location, id));
	}

	/**
	 * Expects JSON with integer fields w and h, such as {"w":600,"h":400}; if parsing fails, the
	 * grid step is skipped but the tips task is still posted.
	 */
	@JavascriptInterface
	public void jsLoadFinished(String jsonDimen)
	{
		BackPressHandler lsnr = listener;
		if (lsnr == null)
			return;
		
		FlagEditorActivity activity = (FlagEditorActivity) lsnr;
		try
		{
            JSONObject obj = new JSONObject(jsonDimen);
            // Runs on the bridge thread that invoked this method, before anything is posted to the
            // UI thread.
            StorageUtils.drawGridPng(obj.getInt("w"), obj.getInt("h"));
        }
        catch (JSONException ignored)
		{
        }
        activity.runOnUiThread(new EditorTipsRunnable(activity, 1));
	}
	
	@JavascriptInterface
	public void jsRemoveObject(int objId)
	{
		BackPressHandler lsnr = listener;
		if (lsnr == null)
			return;

        FlagEditorActivity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new IndexedTask(activity, objId, 2));
	}

    /**
     * Uses the same FlagEditorUpdateTask constructor as jsUpdateObject and jsUpdateObjectPreview,
     * which differ only in the last argument: 0 here, 3 and 2 there.
     */
    @JavascriptInterface
    public void jsSelectObject(int objId, String jsonData)
    {
        BackPressHandler lsnr = listener;
        if (lsnr == null)
            return;

        FlagEditorActivity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new FlagEditorUpdateTask(activity, jsonData, objId, 0));
    }

    @JavascriptInterface
    public void jsSetUndoRedoState(String undoState, boolean enableRedo)
    {
        BackPressHandler lsnr = listener;
        if (lsnr == null)
            return;

        FlagEditorActivity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new UndoRedoTask(activity, undoState, enableRedo));
    }

    @JavascriptInterface
    public void jsSwapObjectPreview(int objIndex1ToMove, int objIndex2ToAdjust)
    {
        BackPressHandler lsnr = listener;
        if (lsnr == null)
            return;

        Activity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new DispatchRunnable(activity, objIndex1ToMove, objIndex2ToAdjust, 0));
    }

	@JavascriptInterface
	public void jsUpdateObject(int objId, String jsonData)
	{
		BackPressHandler lsnr = listener;
		if (lsnr == null)
			return;

        FlagEditorActivity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new FlagEditorUpdateTask(activity, jsonData, objId, 3));
	}

	@JavascriptInterface
	public void jsUpdateObjectPreview(int objId, String jsonData)
	{
		BackPressHandler lsnr = listener;
		if (lsnr == null)
			return;

        FlagEditorActivity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new FlagEditorUpdateTask(activity, jsonData, objId, 2));
	}

    @JavascriptInterface
    public void toggleProgress(boolean show)
    {
        BackPressHandler lsnr = listener;
        if (lsnr == null)
            return;

        Activity activity = (FlagEditorActivity) lsnr;
        activity.runOnUiThread(new DeferredTask(activity, show, 0));
    }

}
