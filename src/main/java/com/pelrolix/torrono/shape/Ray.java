/*
 * Draws rays as triangles that rise from every edge of the canvas and meet at one focal point, and
 * keeps them in step with four sliders through JsBridge calls. getPath reads count, width, cx and
 * cy from metadata. addObject sends the result with addPathObject and saves history once the call
 * is evaluated. In initControl, each user slider change writes all four values into the shared
 * metadata and resends the path, and a finished drag refreshes the preview and saves history.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.pelrolix.torrono.R;
import com.google.android.material.slider.Slider;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Ray extends Shape {

    public Ray(Context context, float width, float height, String sessionID) {
        super(context, width, height, sessionID);
    }

    /**
     * Returns 4 × count closed triangles in one path: count each along the top, bottom, left and
     * right edges, in that order. Each edge is split into count equal stripes, and each triangle's
     * base is centered in its stripe.
     */
    private String getPath(JSONObject metadata) throws JSONException {
        int count = metadata.getInt("count");
        float size = (float) metadata.getDouble("width");
        float xPerc = (float) metadata.getDouble("cx");
        float yPerc = (float) metadata.getDouble("cy");
        // cx and cy are percentages of the canvas, so 50 and 50 on a 400 by 300 canvas put the
        // shared apex at (200, 150).
        float x = this.width * xPerc / 100f;
        float y = this.height * yPerc / 100f;
        StringBuilder path = new StringBuilder();
        float stripe = this.width / count;
        // fraction of each stripe left empty around the ray
        float spacing = (100f - size) / 100f;
        // offset is half of the empty part, which keeps the base centered. With width 400, count 4
        // and a width key of 50, stripe is 100, spacing 0.5, offset 25 and rayWidth 50, so the
        // first top triangle is "M25.00 0 L75.00 0 L200.00 150.00 Z".
        float offset = stripe * spacing / 2f;
        float rayWidth = stripe * size / 100f;
        for (int i = 0; i < count; i++) {
            path.append(String.format(Locale.US, "M%.2f 0 L%.2f 0 L%.2f %.2f Z ",
                    i * stripe + offset, i * stripe + offset + rayWidth, x, y));
        }
        for (int i = 0; i < count; i++) {
            path.append(String.format(Locale.US, "M%.2f %.2f L%.2f %.2f L%.2f %.2f Z ",
                    i * stripe + offset, height, i * stripe + offset + rayWidth, height, x, y));
        }
        // The left and right edges are split along the height, so stripe, offset and rayWidth are
        // recomputed. On a 300-high canvas with count 4, stripe is 75, offset 18.75, and the first
        // base runs from 18.75 to 56.25.
        stripe = this.height / count;
        offset = stripe * spacing / 2f;
        rayWidth = stripe * size / 100f;
        for (int i = 0; i < count; i++) {
            path.append(String.format(Locale.US, "M0 %.2f L0 %.2f L%.2f %.2f Z ",
                    i * stripe + offset, i * stripe + offset + rayWidth, x, y));
        }
        for (int i = 0; i < count; i++) {
            path.append(String.format(Locale.US, "M%.2f %.2f L%.2f %.2f L%.2f %.2f Z ",
                    width, i * stripe + offset, width, i * stripe + offset + rayWidth, x, y));
        }
        return path.toString();
    }

    @Override
    public void addObject(final JsBridge jsLib, final JSONObject metadata) throws JSONException {
        String path = getPath(metadata);
        jsLib.startCall("addPathObject");
        jsLib.appendString(path);
        jsLib.appendString(metadata.toString());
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
        float size = (float) metadata.getDouble("width");
        int count = metadata.getInt("count");
        float x = (float) metadata.getDouble("cx");
        float y = (float) metadata.getDouble("cy");
        final Slider sliderSize = control.findViewById(R.id.slider_ray_width);
        final Slider sliderCount = control.findViewById(R.id.slider_ray_count);
        final Slider sliderX = control.findViewById(R.id.slider_ray_cx);
        final Slider sliderY = control.findViewById(R.id.slider_ray_cy);
        final Slider.OnChangeListener valueChangeListener = new Slider.OnChangeListener() {
            public void onValueChange(Slider s, float v, boolean fromUser) {
                // Only user changes are sent, so the setValue calls at the end load the stored
                // values without sending anything.
                if (fromUser) {
                    // Count is truncated to an int, and all four sliders are reread together so
                    // the path always matches every slider.
                    int count = (int) sliderCount.getValue();
                    float size = sliderSize.getValue();
                    float x = sliderX.getValue();
                    float y = sliderY.getValue();
                    try {
                        metadata.put("count", count);
                        metadata.put("width", size);
                        metadata.put("cx", x);
                        metadata.put("cy", y);
                        jsLib.startCall("setObjectPath");
                        jsLib.appendInt(idx);
                        jsLib.appendString(getPath(metadata));
                        jsLib.appendString(metadata.toString());
                        jsLib.evaluate(null);
                    } catch (JSONException e) {
                        UiHelper.showSnackbarResId(context, R.string.failed, null);
                    }
                }
            }
        };
        Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {
            public void onStartTrackingTouch(Slider slider) {
            }

            // History is saved once per finished drag.
            public void onStopTrackingTouch(Slider slider) {
                jsLib.startCall("updateObjectPreview");
                jsLib.appendInt(idx);
                jsLib.evaluate(null);
                jsLib.saveHistory();
            }
        };
        UiHelper.setSliderChangeListener(sliderSize, valueChangeListener);
        UiHelper.setSliderChangeListener(sliderCount, valueChangeListener);
        UiHelper.setSliderChangeListener(sliderX, valueChangeListener);
        UiHelper.setSliderChangeListener(sliderY, valueChangeListener);
        UiHelper.setSliderTouchListener(sliderSize, touchListener);
        UiHelper.setSliderTouchListener(sliderCount, touchListener);
        UiHelper.setSliderTouchListener(sliderX, touchListener);
        UiHelper.setSliderTouchListener(sliderY, touchListener);
        sliderSize.setValue(size);
        sliderCount.setValue(count);
        sliderX.setValue(x);
        sliderY.setValue(y);
    }

    @Override
    public int getControlLayout() {
        return R.layout.control_ray;
    }
}
