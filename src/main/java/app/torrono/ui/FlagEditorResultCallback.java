/*
 * Handles the result of an activity launched by the flag editor, with kind telling which request
 * it answers. Most kinds read extras from the returned Intent and forward them as a bridge call,
 * giving evaluate a ScriptResultCallback numbered by kind; kinds 3 and 5 hand the type and value
 * extras to addCustomObject instead. Kind 2 opens an output stream for the chosen document and
 * passes it to SaveFileCallback along with the canvasToPNG call. Kind 6 copies each picked image
 * into the session's saved folder before adding it. Results other than RESULT_OK are ignored,
 * except that kind 2 reports a cancel.
 */
package app.torrono.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.dialogs.JsBridge;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Kind codes:
 * 0 — replaces the image of an image object
 * 1 — sets the font of a text object
 * 2 — saves the canvas as PNG
 * 3, 5 — adds a custom object
 * 4 — adds a polygon object
 * 6 — imports an image as a new image object
 */
public final class FlagEditorResultCallback implements ActivityResultCallback {

    public final int kind;
    public final FlagEditorActivity activity;

    public FlagEditorResultCallback(FlagEditorActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object value) {
        switch (kind) {

            case 0: {
                // Individual image replace/attach
                ActivityResult activityResult = (ActivityResult) value;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent result = activityResult.getData();
                    // The -1 default marks a result without an idx extra, and such a result is
                    // dropped without any bridge call.
                    int idx = result.getIntExtra("idx", -1);
                    if (idx != -1) {
                        String uriString = result.getStringExtra("uri");
                        MaterialButton d = activity.findViewById(R.id.delete_svg_object);
                        if (d != null) {
                            // The delete button is rebound to the replaced object, so a later tap
                            // on it works with this idx and uri.
                            d.setOnClickListener(
                                    new EditorActionClickListener(activity, uriString, idx, 0));
                        }
                        JsBridge bridge = activity.bridge;
                        bridge.startCall("setImgObject");
                        bridge.appendInt(idx);
                        bridge.appendString(uriString);
                        bridge.evaluate(new ScriptResultCallback(activity, 5));
                    }
                }
                break;
            }

            case 1: {
                ActivityResult activityResult = (ActivityResult) value;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent result = activityResult.getData();
                    int idx = result.getIntExtra("idx", -1);
                    if (idx != -1) {
                        String family = result.getStringExtra("family");
                        JsBridge bridge = activity.bridge;
                        bridge.startCall("setTextFont");
                        bridge.appendInt(idx);
                        bridge.appendString(family);
                        bridge.evaluate(new ScriptResultCallback(activity, 6));
                        UiHelper.showActionSnackbar(activity, activity.getString(R.string.applying_font_to_text_objects));
                    }
                }
                break;
            }

            case 2: {
                // Saving final output
                ActivityResult activityResult = (ActivityResult) value;
                EditorCallbacks failureCallback = activity.failureCallback;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    // The chosen document's Uri is the Intent's data; openOutputStream can throw
                    // for it, which lands in the catch below.
                    Uri uri = activityResult.getData().getData();
                    try {
                        OutputStream stream = activity.getContentResolver().openOutputStream(uri);
                        JsBridge bridge = activity.bridge;
                        bridge.startCall("canvasToPNG");
                        bridge.appendInt(activity.exportSize);
                        // The open stream is handed to SaveFileCallback together with the uri, and
                        // the PNG is requested at activity.exportSize.
                        bridge.evaluate(new SaveFileCallback(activity, uri, stream));
                    } catch (IOException error) {
                        UiHelper.showSnackbarResId(activity, R.string.error_cannot_open_image, failureCallback);
                    }
                } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
                    // Only RESULT_CANCELED gets the cancelling snackbar; any other non-OK code
                    // ends silently.
                    UiHelper.showSnackbarResId(activity, R.string.cancelling, failureCallback);
                }
                break;
            }

            case 3: {
                ActivityResult activityResult = (ActivityResult) value;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent result = activityResult.getData();
                    activity.addCustomObject(result.getStringExtra("type"), result.getStringExtra("value"));
                }
                break;
            }

            case 4: {
                ActivityResult activityResult = (ActivityResult) value;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent result = activityResult.getData();
                    String polygon = result.getStringExtra("points");
                    // An absent edge extra is sent as 0.
                    int edge = result.getIntExtra("edge", 0);
                    JsBridge bridge = activity.bridge;
                    bridge.startCall("addPolygonObject");
                    bridge.appendString(polygon);
                    bridge.appendInt(edge);
                    bridge.evaluate(new ScriptResultCallback(activity, 7));
                }
                break;
            }

            case 5: {
                ActivityResult activityResult = (ActivityResult) value;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent result = activityResult.getData();
                    activity.addCustomObject(result.getStringExtra("type"), result.getStringExtra("value"));
                }
                break;
            }

            default: { // case 6
                ActivityResult activityResult = (ActivityResult) value;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    // Several picked images come as ClipData (EXTRA_ALLOW_MULTIPLE); one may come
                    // as the data uri alone.
                    Intent result = activityResult.getData();
                    ClipData picked = result.getClipData();
                    // Without ClipData the loop runs once and takes the single Uri from getData.
                    int count = picked != null ? picked.getItemCount() : 1;
                    try {
                        // The overlay stays up for the whole loop; hideOverlay below sits after
                        // the try, so it also runs when a copy throws.
                        activity.showOverlay();
                        for (int i = 0; i < count; i++) {
                            Uri uri = picked != null ? picked.getItemAt(i).getUri() : result.getData();
                            // Each image gets its own millisecond, so several picked at once keep
                            // apart.
                            long epoch = System.currentTimeMillis() + i;
                            String sessionId = activity.sessionId;
                            // Example: three images picked at time T are stored as imgT, imgT+1
                            // and imgT+2.
                            String fileName = "img" + epoch;
                            // The file name is appended straight after the saved directory string,
                            // with no separator added here.
                            StringBuilder path = new StringBuilder(StorageUtils.getSavedDir(sessionId));
                            path.append(fileName);
                            StorageUtils.copyUriToFile(uri, path.toString());
                            Uri fileUri = Uri.fromFile(StorageUtils.fileInDir(path.toString()));
                            if (fileUri != null) {
                                JsBridge bridge = activity.bridge;
                                bridge.startCall("addImgObject");
                                bridge.appendString(fileUri.toString());
                                bridge.evaluate(new ScriptResultCallback(activity, 8));
                            }
                        }
                    } catch (IOException e) {
                        // An IOException ends the loop, so images after the failing one are not
                        // added, while those already sent stay.
                        UiHelper.showSnackbarResId(activity, R.string.error_cannot_open_image, activity.failureCallback);
                    }
                    activity.hideOverlay();
                }
                break;
            }
        }
    }
}
