/*
 * Runs the chosen button of a template dialog or a language dialog. Actions 0 to 2 read a template
 * and send objects to the editor's canvas through the JavaScript bridge: name the call, append
 * string arguments, then evaluate. Action 3 rewrites language and country in app.ini and recreates
 * the gallery. The editor field holds either activity, so each branch casts it to the type its
 * action needs.
 */
package app.torrono.ui;

import android.net.Uri;
import android.view.View;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.R;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;

import java.io.IOException;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

// Dialog button actions; each one dismisses the dialog.
// action 0: adds the logo shapes of a template, 1: adds the template's SVG in black,
// 2: adds the template's objects scaled to fit the canvas, 3: stores the chosen locale and recreates.
public final class FlagEditorActionListener2 implements View.OnClickListener {

    private final int action;
    /**
     * Holds an SvgTemplate for actions 0 to 2 and the locale code string for action 3.
     */
    private final Object payload;
    private final LocalizedActivity editor;
    private final androidx.appcompat.app.AlertDialog dialog;

    public FlagEditorActionListener2(FlagEditorActivity editor, SvgTemplate preselection, androidx.appcompat.app.AlertDialog dialog, int action) {
        this.action = action;
        this.editor = editor;
        this.payload = preselection;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Only objects of type custom whose metadata shape is logo are added. Each is
                // exported as an SVG into the session with its own id, size and viewBox, then
                // added with its fill colour.
                FlagEditorActivity editor = (FlagEditorActivity) this.editor;
                SvgTemplate preselection = (SvgTemplate) payload;
                try {
                    String sceneJson = StorageUtils.readAssetText(preselection.configPath);
                    JSONArray objects = new JSONObject(sceneJson).getJSONArray("objects");
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject object = objects.getJSONObject(i);
                        if ("custom".equals(object.getString("type"))) {
                            JSONObject metadata = object.getJSONObject("metadata");
                            if ("logo".equals(metadata.getString("shape"))) {
                                Uri assetUri = preselection.exportSvg(
                                        editor.sessionId,
                                        metadata.getString("id"),
                                        (float) object.getDouble("width"),
                                        (float) object.getDouble("height"),
                                        metadata.getString("viewBox"));
                                String fillColor = object.getString("fill");
                                JsBridge jsBridge = editor.bridge;
                                jsBridge.startCall("addSvgObject");
                                jsBridge.appendString(assetUri.toString());
                                jsBridge.appendString(fillColor);
                                jsBridge.evaluate(new ScriptResultCallback(editor, 3));
                            }
                        }
                    }
                } catch (IOException | JSONException | ParserConfigurationException |
                         TransformerException | SAXException e) {
                    // Any read or parse error stops the loop. Logos already sent stay on the
                    // canvas, and the snackbar is shown.
                    UiHelper.showSnackbarResId(editor, R.string.error_on_file, editor.failureCallback);
                }
                // The dialog closes whether or not the import worked.
                dialog.dismiss();
                break;
            case 1:
                editor = (FlagEditorActivity) this.editor;
                preselection = (SvgTemplate) payload;
                JsBridge jsBridge = editor.bridge;
                jsBridge.startCall("addSvgObject");
                // Adds the template's whole SVG with black fill, without reading the scene JSON.
                jsBridge.appendString(preselection.svgUri);
                jsBridge.appendString("#000000");
                jsBridge.evaluate(new ScriptResultCallback(editor, 4));
                dialog.dismiss();
                break;
            case 2:
                editor = (FlagEditorActivity) this.editor;
                preselection = (SvgTemplate) payload;
                try {
                    String sceneJson = StorageUtils.readAssetText(preselection.configPath);
                    JSONObject rootObject = new JSONObject(sceneJson);
                    JSONArray objects = rootObject.getJSONArray("objects");
                    // Templates are fitted into 70 percent of each canvas side.
                    double maxCanvasWidth = 0.7F * editor.canvasWidth;
                    double maxCanvasHeight = 0.7F * editor.canvasHeight;

                    // Scale factors are taken from the first object and applied to all objects.
                    double maxX = 0.0;
                    double maxY = 0.0;
                    double scale = 0.0;
                    double widthScale = 0.0;
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject object = objects.getJSONObject(i);
                        // Missing scale keys default to 1, because getDouble would otherwise throw
                        // JSONException.
                        if (!object.has("scaleX")) {
                            object.put("scaleX", 1);
                        }
                        if (!object.has("scaleY")) {
                            object.put("scaleY", 1);
                        }
                        // Example with a first object of 200 by 100 at scale 1 on a 100 by 100
                        // canvas. The longer side is brought to 100, so scale is 0.5 and the box
                        // is 100 by 50. It exceeds the 70 by 70 limit mostly in width (1.43
                        // against 0.71), so widthScale is 70/100 = 0.7.
                        if (i == 0) {
                            maxX = object.getDouble("width") * object.getDouble("scaleX");
                            double minY = object.getDouble("height") * object.getDouble("scaleY");
                            if (maxX < minY) {
                                scale = 100.0 / minY;
                            } else {
                                scale = 100.0 / maxX;
                            }
                            maxX *= scale;
                            maxY = minY * scale;
                            if (!(maxX > maxCanvasWidth) && !(maxY > maxCanvasHeight)) {
                                widthScale = 1.0;
                            } else if ((maxX / maxCanvasWidth) > (maxY / maxCanvasHeight)) {
                                widthScale = (maxCanvasWidth / maxX);
                            } else {
                                widthScale = (maxCanvasHeight / maxY);
                            }
                        }
                        // The offsets centre the fitted box: in the example it is 70 by 35, giving
                        // offsetX 15 and offsetY 32.5. Left, top and both scales of every object
                        // are multiplied by scale times widthScale, here 0.35.
                        double canvasOffsetY = (editor.canvasHeight - maxY * widthScale) / 2.0;
                        double canvasOffsetX = (editor.canvasWidth - maxX * widthScale) / 2.0;
                        object.put("left", object.getDouble("left") * scale * widthScale + canvasOffsetX);
                        object.put("top",  object.getDouble("top")  * scale * widthScale + canvasOffsetY);
                        object.put("scaleX", object.getDouble("scaleX") * scale * widthScale);
                        object.put("scaleY", object.getDouble("scaleY") * scale * widthScale);
                    }

                    // This is read after the loop, so width times scaleX is already the fitted
                    // size, 70 by 35 in the example.
                    JSONObject primaryObject = objects.getJSONObject(0);
                    double primaryWidth  = (float) (primaryObject.getDouble("width") *
                            primaryObject.getDouble("scaleX"));
                    double primaryHeight = (float) (primaryObject.getDouble("height") *
                            primaryObject.getDouble("scaleY"));
                    editor.initCustomObjects(preselection, objects, (float) primaryWidth,
                            (float) primaryHeight);

                    JsBridge jsBridge4 = editor.bridge;
                    jsBridge4.startCall("addFromJSON");
                    // getJSONArray returns the array held inside rootObject, so the edited objects
                    // are part of this string.
                    jsBridge4.appendString(rootObject.toString());
                    jsBridge4.evaluate(null);
                } catch (IOException | JSONException e) {
                    // A missing key or unreadable asset leaves the canvas unchanged, since
                    // addFromJSON is only reached after every object is processed.
                    UiHelper.showSnackbarResId(editor, R.string.error_on_file, editor.failureCallback);
                }
                dialog.dismiss();
                break;
            default:
                FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) this.editor;
                String localePickerDefaultValue = (String) payload;
                // The dialog closes first, before any settings are written.
                this.dialog.dismiss();
                // Codes longer than two characters split after the second character: enUS gives
                // language en and country US. Shorter codes become the language, with an empty
                // country.
                if (localePickerDefaultValue.length() > 2) {
                    String language = localePickerDefaultValue.substring(0, 2);
                    String country = localePickerDefaultValue.substring(2);
                    Properties settings = StorageUtils.loadAppSettings();
                    settings.setProperty("language", language);
                    settings.setProperty("country", country);
                    try {
                        // A failed write is ignored and the activity is not recreated, so the old
                        // locale stays.
                        StorageUtils.writeProperties("app.ini", settings);
                        activity.recreate();
                    } catch (IOException e) {
                    }
                } else {
                    Properties settings = StorageUtils.loadAppSettings();
                    settings.setProperty("language", localePickerDefaultValue);
                    settings.setProperty("country", "");
                    try {
                        StorageUtils.writeProperties("app.ini", settings);
                        activity.recreate();
                    } catch (IOException e) {
                    }
                }
                break;
        }
    }

    /**
     * Used for the language dialog. It fixes action 3 and stores the locale code as payload.
     */
    public FlagEditorActionListener2(FlagGalleryDrawerActivity activity, androidx.appcompat.app.AlertDialog dialog, String locale) {
        this.action = 3;
        this.editor = activity;
        this.dialog = dialog;
        this.payload = locale;
    }
}
