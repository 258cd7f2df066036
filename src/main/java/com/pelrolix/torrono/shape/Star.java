/*
 * Builds star outlines as SVG path strings and keeps the script-side object in step with two
 * sliders. getPath places twice as many vertices as points, alternating between the outer and
 * inner radius, and addObject, initObject and updatePath all reuse it. initControl fills a range
 * slider (inner, outer) and a points slider from the nested "metadata" object. Every user change
 * rewrites that same JSON object and resends the path through "setObjectPath", and releasing
 * either slider refreshes the preview and then saves history. The range slider's listeners are
 * swapped by hand through UiHelper's listener maps.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.pelrolix.torrono.R;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object class used for star shape.
 */
public class Star extends Shape {

    public Star(Context context, float width, float height, String sessionId) {
        super(context, width, height, sessionId);
    }

    /**
     * Writes the new values into metadata first, so getPath reads them and the JSON sent as the
     * second argument carries them; the same object is reused across listener calls, so edits
     * accumulate in it.
     */
    private void updatePath(final int idx, JSONObject metadata, final JsBridge jsLib, float inner, float outer, int points) {
        try {
            metadata.put("inner", inner);
            metadata.put("outer", outer);
            metadata.put("points", points);

            jsLib.startCall("setObjectPath");
            jsLib.appendInt(idx);
            jsLib.appendString(getPath(metadata));
            jsLib.appendString(metadata.toString());
            jsLib.evaluate(null);
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showSnackbarResId(context, R.string.error_generic, null);
        }
    }

    /**
     * Asks the script to refresh the preview of object idx; the sliders call this only on release.
     */
    private void updatePreview(int idx, final JsBridge jsLib) {
        jsLib.startCall("updateObjectPreview");
        jsLib.appendInt(idx);
        jsLib.evaluate(null);
    }

    @Override
    public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
        String path = getPath(metadata);

        jsLib.startCall("addPathObject");
        jsLib.appendString(path);
        jsLib.appendString(metadata.toString());
        jsLib.evaluate(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Runs after the script has evaluated addPathObject, so history is saved after the
                // object is added.
                jsLib.saveHistory();
            }
        });
    }

    /**
     * Example: points 5, outer 50, inner 20 gives center 50 and a step of 36 degrees; vertex 0 is
     * (50.00, 0.00) on the outer radius, and vertex 1 at 36 degrees on the inner radius is about
     * (61.76, 33.82).
     */
    public String getPath(JSONObject metadata) throws JSONException {
        int points = metadata.getInt("points");
        double outer = metadata.getDouble("outer");
        double inner = metadata.getDouble("inner");
        // Using the larger radius as the center keeps every vertex at non-negative coordinates
        // within a square of side 2 × center, whichever radius is bigger.
        double center = Math.max(outer, inner);
        // Half the angle between tips, so even indices land on outer tips and odd ones between
        // them; with points 0 the loop never runs and the path is just "Z".
        double step = Math.PI / points;

        StringBuilder path = new StringBuilder();

        for (int i = 0; i < points * 2; i++) {
            // alternate radius
            double radius = (i & 1) != 0 ? inner : outer;
            double arc = step * i;
            double x = center + radius * Math.sin(arc);
            // Angles run clockwise from the top, and y is subtracted because SVG y grows downward.
            double y = center - radius * Math.cos(arc);

            if (i == 0) {
                // Locale.US keeps a dot as the decimal separator whatever the device locale, with
                // two decimals per coordinate.
                path.append(String.format(Locale.US, "M%.2f %.2f ", x, y));
            } else {
                path.append(String.format(Locale.US, "L%.2f %.2f ", x, y));
            }

        }

        path.append("Z");

        return path.toString();
    }

    @Override
    public void initControl(final JsBridge jsLib, final View root, JSONObject metadata, final int idx) throws JSONException {
        super.initControl(jsLib, root, metadata, idx);

        // Captured by the listeners below and modified by updatePath, so later edits are stored in
        // this nested object of metadata.
        final JSONObject data = metadata.getJSONObject("metadata");
        float inner = (float) data.getDouble("inner");
        float outer = (float) data.getDouble("outer");
        int points = data.getInt("points");

        RangeSlider rsRadius = root.findViewById(R.id.slider_star_radius);
        Slider slPoints = root.findViewById(R.id.slider_points);

        RangeSlider.OnChangeListener slRadius = new RangeSlider.OnChangeListener() {
            @Override
            public void onValueChange(RangeSlider slider, float value, boolean fromUser) {
                // The fromUser check stops the setValues and setValue calls at the end of
                // initControl from sending updates.
                if (fromUser) {
                    float inner = rsRadius.getValues().get(0);
                    float outer = rsRadius.getValues().get(1);
                    int points = (int) slPoints.getValue();

                    updatePath(idx, data, jsLib, inner, outer, points);
                }
            }
        };

        RangeSlider.OnSliderTouchListener stRadius = new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(RangeSlider slider) {}

            @Override
            public void onStopTrackingTouch(RangeSlider slider) {
                // On release the preview is refreshed first, then history is saved.
                updatePreview(idx, jsLib);
                jsLib.saveHistory();
            }
        };

        UiHelper.setSliderChangeListener(slPoints, new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                if (fromUser) {
                    float inner = rsRadius.getValues().get(0);
                    float outer = rsRadius.getValues().get(1);
                    int points = (int) slPoints.getValue();

                    updatePath(idx, data, jsLib, inner, outer, points);
                }
            }
        });

        UiHelper.setSliderTouchListener(slPoints, new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {}

            @Override
            public void onStopTrackingTouch(Slider slider) {
                updatePreview(idx, jsLib);
                jsLib.saveHistory();
            }
        });

        // replace the listeners previously registered on the range slider
        WeakHashMap changeListeners = UiHelper.sliderChangeListeners;
        RangeSlider.OnChangeListener previousChange = (RangeSlider.OnChangeListener) changeListeners.get(rsRadius);
        rsRadius.removeOnChangeListener(previousChange);
        rsRadius.addOnChangeListener(slRadius);
        // Recording the new listener in the map lets the next initControl on this view find and
        // remove it.
        changeListeners.put(rsRadius, slRadius);
        WeakHashMap touchListeners = UiHelper.sliderTouchListeners;
        RangeSlider.OnSliderTouchListener previousTouch = (RangeSlider.OnSliderTouchListener) touchListeners.get(rsRadius);
        rsRadius.removeOnSliderTouchListener(previousTouch);
        rsRadius.addOnSliderTouchListener(stRadius);
        touchListeners.put(rsRadius, stRadius);

        // Values are applied last, after every listener is in place; the change listeners skip
        // them because they do not come from the user.
        rsRadius.setValues(inner, outer);
        slPoints.setValue(points);
    }

    @Override
    public void initObject(SvgTemplate svgTemplate, JSONObject metadata) {
        super.initObject(svgTemplate, metadata);

        try {
            // Builds the path from the nested "metadata" object, using width and height already
            // scaled by the base call, and marks the top-level object as type "path".
            metadata.put("path", getPath(metadata.getJSONObject("metadata")));
            metadata.put("type", "path");
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showSnackbarResId(context, R.string.error_generic, null);
        }
    }

    @Override
    public int getControlLayout() {
        // Layout holding the slider_star_radius and slider_points views read in initControl.
        return R.layout.control_star;
    }

}
