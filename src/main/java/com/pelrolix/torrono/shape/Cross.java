/*
 * Builds an SVG cross from the metadata keys x, y, width and center, and keeps the matching canvas
 * object in the web view in step through JsBridge calls. addObject, initObject and the slider
 * listeners in initControl all use getPath, so a change to it affects new, loaded and edited
 * crosses alike. The slider listeners write new values back into the same metadata object they
 * read. They then ask the script side to replace the path and recenter the object; a history entry
 * is written only when a drag ends.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.pelrolix.torrono.R;
import com.google.android.material.slider.Slider;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Cross extends Shape {

    public Cross(Context context, float width, float height, String sessionID) {
        super(context, width, height, sessionID);
    }

    /**
     * Returns two four-point subpaths in canvas units: one vertical bar and one horizontal bar.
     * Any center value other than "fix" or "movable" gives an empty string.
     */
    private String getPath(JSONObject metadata) throws JSONException {
        float cx, cy, x, y, width;
        x = (float) metadata.getDouble("x");
        y = (float) metadata.getDouble("y");
        width = (float) metadata.getDouble("width");
        String center = metadata.getString("center");
        StringBuilder path = new StringBuilder();
        // cx and cy read x and y as percentages of the canvas, and only the "movable" branch uses
        // them; a 400 by 300 canvas with x = 50 and y = 50 gives cx = 200 and cy = 150.
        cx = this.width * x / 100f;
        cy = this.height * y / 100f;
        // In "fix" mode x and y are bar lengths, not percentages, and both bars are centered on
        // the canvas. With 400 by 300, x = 200, y = 100 and width = 20, offsetX and offsetY are
        // both 100. The vertical bar then spans 190 to 210 across and 100 to 200 down, and the
        // horizontal bar spans 100 to 300 across and 140 to 160 down.
        if ("fix".equals(center)) {
            float offsetX = (this.width - x) / 2f;
            float offsetY = (this.height - y) / 2f;
            path.append(String.format(Locale.US, "M%.2f %.2f L%.2f %.2f L%.2f %.2f L%.2f %.2f",
                    this.width / 2f - width / 2f, offsetY, this.width / 2f + width / 2f, offsetY,
                    this.width / 2f + width / 2f, offsetY + y, this.width / 2f - width / 2f, offsetY + y
            ));
            path.append(String.format(Locale.US, "M%.2f %.2f L%.2f %.2f L%.2f %.2f L%.2f %.2f",
                    offsetX, this.height / 2f - width / 2f, offsetX + x, this.height / 2f - width / 2f,
                    offsetX + x, this.height / 2f + width / 2f, offsetX, this.height / 2f + width / 2f
            ));
        } else if ("movable".equals(center)) {
            // Halved so each band is width wide in total around the center point, with edges
            // clamped to the canvas. With cx = 200, cy = 150 and width = 20 the vertical band
            // covers x 190 to 210 at full height, and the horizontal band covers y 140 to 160 at
            // full width.
            width = width / 2f;
            float x1 = Math.max(cx - width, 0f);
            float x2 = Math.min(cx + width, this.width);
            float y1 = Math.max(cy - width, 0f);
            float y2 = Math.min(cy + width, this.height);
            path.append(String.format(Locale.US, "M%.2f 0 L%.2f 0 L%.2f %.2f L%.2f %.2f Z",
                    x1, x2, x2, this.height, x1, this.height
            ));
            path.append(String.format(Locale.US, "M0 %.2f L0 %.2f L%.2f %.2f L%.2f %.2f Z",
                    y2, y1, this.width, y1, this.width, y2
            ));
        }
        return path.toString();
    }

    @Override
    public void addObject(JsBridge jsLib, JSONObject metadata) throws JSONException {
        String path = getPath(metadata);
        jsLib.startCall("addPathObject");
        jsLib.appendString(path);
        jsLib.appendString(metadata.toString());
        // History is saved in the callback, so only after the script has evaluated the add call.
        jsLib.evaluate(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                jsLib.saveHistory();
            }
        });
    }

    @Override
    public void initControl(final JsBridge jsLib, final View control, final JSONObject object, final int idx) throws JSONException {
        super.initControl(jsLib, control, object, idx);
        final JSONObject metadata = object.getJSONObject("metadata");
        float x = (float) metadata.getDouble("x");
        float y = (float) metadata.getDouble("y");
        float width = (float) metadata.getDouble("width");
        final Slider sliderX = control.findViewById(R.id.slider_cross_x);
        final Slider sliderY = control.findViewById(R.id.slider_cross_y);
        final Slider sliderWidth = control.findViewById(R.id.slider_cross_width);
        final Slider.OnChangeListener valueChangeListener = new Slider.OnChangeListener() {
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The setValue calls at the end of initControl fire this listener with fromUser
                // false; returning here stops that initial fill from sending a path or changing
                // metadata.
                if (!fromUser) return;
                float x = sliderX.getValue();
                float y = sliderY.getValue();
                float width = sliderWidth.getValue();
                try {
                    metadata.put("x", x);
                    metadata.put("y", y);
                    metadata.put("width", width);
                    // metadata is nested inside object, so the new values stay on that canvas
                    // object as well as being sent to the script.
                    jsLib.startCall("setObjectPath");
                    jsLib.appendInt(idx);
                    jsLib.appendString(getPath(metadata));
                    jsLib.appendString(metadata.toString());
                    jsLib.evaluate(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // Recentering waits for setObjectPath to be evaluated, so it acts on
                            // the new path bounds.
                            jsLib.startCall("alignObject");
                            jsLib.appendInt(idx);
                            jsLib.appendString("center");
                            jsLib.evaluate(null);
                        }
                    });
                } catch (JSONException e) {
                    UiHelper.showSnackbarResId(context, R.string.failed, null);
                }
            }
        };
        Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {
            public void onStartTrackingTouch(Slider slider) {
            }

            // The preview refresh and history save run once per drag, not on every value change.
            public void onStopTrackingTouch(Slider slider) {
                jsLib.startCall("updateObjectPreview");
                jsLib.appendInt(idx);
                jsLib.evaluate(null);
                jsLib.saveHistory();
            }
        };
        UiHelper.setSliderChangeListener(sliderX, valueChangeListener);
        UiHelper.setSliderChangeListener(sliderY, valueChangeListener);
        UiHelper.setSliderChangeListener(sliderWidth, valueChangeListener);
        UiHelper.setSliderTouchListener(sliderX, touchListener);
        UiHelper.setSliderTouchListener(sliderY, touchListener);
        UiHelper.setSliderTouchListener(sliderWidth, touchListener);
        sliderX.setValue(x);
        sliderY.setValue(y);
        sliderWidth.setValue(width);
    }

    @Override
    public void initObject(SvgTemplate template, JSONObject object) {
        super.initObject(template, object);
        try {
            // If a metadata key is missing, getPath throws before either put, so the object gets
            // neither path nor type and only a snackbar is shown.
            object.put("path", getPath(object.getJSONObject("metadata")));
            object.put("type", "path");
        } catch (JSONException e) {
            UiHelper.showSnackbarResId(context, R.string.failed, null);
        }
    }

    @Override
    public int getControlLayout() {
        return R.layout.control_cross;
    }
}
