/*
 * Draws a regular polygon from the metadata keys side and size and keeps it in step with two
 * sliders through JsBridge calls. getPath computes the vertices, and addObject and initObject use
 * it for new and loaded objects. updatePath writes slider values into the shared metadata and
 * sends the rebuilt path. When a drag ends, updatePreview runs and history is saved.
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

public class Polygon extends Shape {

    public Polygon(Context context, float width, float height, String sessionID) {
        super(context, width, height, sessionID);
    }

    /**
     * The values are stored before the path is built, so the path from getPath and the metadata
     * sent with it always agree.
     */
    private void updatePath(int idx, JSONObject metadata, JsBridge jsLib, float size, int side) {
        try {
            metadata.put("size", size);
            metadata.put("side", side);
            jsLib.startCall("setObjectPath");
            jsLib.appendInt(idx);
            jsLib.appendString(getPath(metadata));
            jsLib.appendString(metadata.toString());
            jsLib.evaluate(null);
        } catch (JSONException e) {
            UiHelper.showSnackbarResId(context, R.string.failed, null);
        }
    }

    private void updatePreview(int idx, JsBridge jsLib) {
        jsLib.startCall("updateObjectPreview");
        jsLib.appendInt(idx);
        jsLib.evaluate(null);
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

    /**
     * Places side vertices on a circle of radius size centered at (size, size), starting at the
     * top and stepping by 2π / side, so the shape fits a square 2·size wide. With side 4 and size
     * 50 the result is "M50.00 0.00 L100.00 50.00 L50.00 100.00 L0.00 50.00 Z". With side 0 the
     * double division gives infinity, the loop is skipped and only "Z" is returned.
     */
    public String getPath(JSONObject metadata) throws JSONException {
        double x, y;
        int side = metadata.getInt("side");
        double r = metadata.getDouble("size");
        double a1 = 2 * Math.PI / side;
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < side; i++) {
            // Adding r to the sine and subtracting the cosine from r moves the center to (r, r)
            // and puts vertex 0 at (r, 0) on the top edge.
            x = r * Math.sin(i * a1) + r;
            y = r - r * Math.cos(i * a1);
            if (i == 0)
                path.append(String.format(Locale.US, "M%.2f %.2f ", x, y));
            else
                path.append(String.format(Locale.US, "L%.2f %.2f ", x, y));
        }
        path.append("Z");
        return path.toString();
    }

    @Override
    public void initControl(final JsBridge jsLib, final View control, final JSONObject object, final int idx) throws JSONException {
        super.initControl(jsLib, control, object, idx);
        final JSONObject metadata = object.getJSONObject("metadata");
        float size = (float) metadata.getDouble("size");
        int side = metadata.getInt("side");
        final Slider sliderSide = control.findViewById(R.id.slider_polygon_side);
        final Slider sliderSize = control.findViewById(R.id.slider_polygon_size);
        final Slider.OnChangeListener valueChangeListener = new Slider.OnChangeListener() {
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The setValue calls at the end report fromUser false and are ignored here.
                if (!fromUser) return;
                // Slider values are floats, so the side count is truncated to an int.
                int side = (int) sliderSide.getValue();
                float size = sliderSize.getValue();
                updatePath(idx, metadata, jsLib, size, side);
            }
        };
        Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {
            public void onStartTrackingTouch(Slider slider) {
            }

            public void onStopTrackingTouch(Slider slider) {
                updatePreview(idx, jsLib);
                jsLib.saveHistory();
            }
        };
        UiHelper.setSliderChangeListener(sliderSide, valueChangeListener);
        UiHelper.setSliderChangeListener(sliderSize, valueChangeListener);
        UiHelper.setSliderTouchListener(sliderSide, touchListener);
        UiHelper.setSliderTouchListener(sliderSize, touchListener);
        sliderSize.setValue(size);
        sliderSide.setValue(side);
    }

    @Override
    public void initObject(SvgTemplate template, JSONObject object) {
        super.initObject(template, object);
        try {
            object.put("path", getPath(object.getJSONObject("metadata")));
            object.put("type", "path");
        } catch (JSONException e) {
            UiHelper.showSnackbarResId(context, R.string.failed, null);
        }
    }

    @Override
    public int getControlLayout() {
        return R.layout.control_polygon;
    }
}
