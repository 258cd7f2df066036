/*
 * Splits the canvas into equal stripes, each its own closed rectangle path, and adds or updates
 * them on the web canvas as one group through JsBridge. getObject builds the JSON array of path
 * strings from the metadata keys count and orientation. addObject sends that array with
 * addGroupPathObject, and the count slider in initControl resends it with setGroupPathObject.
 * History is saved after the add call returns and after each slider drag ends.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cstripe extends Shape {

    public Cstripe(Context context, float width, float height, String sessionID) {
        super(context, width, height, sessionID);
    }

    @Override
    public void addObject(JsBridge jsLib, final JSONObject metadata) throws JSONException {
        jsLib.startCall("addGroupPathObject");
        jsLib.appendString(getObject(metadata).toString());
        jsLib.appendString(metadata.toString());
        jsLib.evaluate(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                jsLib.saveHistory();
            }
        });
    }

    /**
     * Any orientation other than "horizontal" gives vertical stripes, and a count of zero or less
     * skips the loop and returns an empty array. For example, a 400 by 300 shape with count 3 in
     * horizontal mode has a stripe of 100, so stripe 1 is "M 0.00 100.00 L 400.00 100.00 L 400.00
     * 200.00 L 0.00 200.00 z".
     */
    public JSONArray getObject(JSONObject metadata) throws JSONException {
        int count = metadata.getInt("count");
        String orientation = metadata.getString("orientation");
        JSONArray objects = new JSONArray();
        if ("horizontal".equals(orientation)) {
            float stripe = height / count;
            for (int i = 0; i < count; i++) {
                objects.put(String.format(Locale.US, "M %.2f %.2f L %.2f %.2f L %.2f %.2f L %.2f %.2f z",
                        0f, i * stripe, width, i * stripe, width, i * stripe + stripe, 0f, i * stripe + stripe)
                        .replaceAll(",", "."));
            }
        } else {
            // Vertical stripes run the full height; each is width / count wide and starts at i
            // times that width.
            float stripe = width / count;
            for (int i = 0; i < count; i++) {
                objects.put(String.format(Locale.US, "M %.2f %.2f L %.2f %.2f L %.2f %.2f L %.2f %.2f z",
                        i * stripe, 0f, i * stripe, height, i * stripe + stripe, height, i * stripe + stripe, 0f)
                        .replaceAll(",", "."));
            }
        }
        return objects;
    }

    @Override
    public void initControl(final JsBridge jsLib, final View control, final JSONObject object, final int idx) throws JSONException {
        super.initControl(jsLib, control, object, idx);
        final JSONObject metadata = object.getJSONObject("metadata");
        int count = metadata.getInt("count");
        final Slider sliderCount = control.findViewById(R.id.slider_strip_count);
        // Only user changes rebuild the group, so the setValue call at the end loads the stored
        // count without sending anything.
        final Slider.OnChangeListener valueChangeListener = new Slider.OnChangeListener() {
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                if (fromUser) {
                    try {
                        // The slider value is truncated to an int and written into the shared
                        // metadata before the paths are rebuilt from it.
                        metadata.put("count", (int) sliderCount.getValue());
                        jsLib.startCall("setGroupPathObject");
                        jsLib.appendInt(idx);
                        jsLib.appendString(getObject(metadata).toString());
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

            // History is saved once, when the drag ends, not on every value change.
            public void onStopTrackingTouch(Slider slider) {
                jsLib.startCall("updateObjectPreview");
                jsLib.appendInt(idx);
                jsLib.evaluate(null);
                jsLib.saveHistory();
            }
        };
        UiHelper.setSliderChangeListener(sliderCount, valueChangeListener);
        UiHelper.setSliderTouchListener(sliderCount, touchListener);
        sliderCount.setValue(count);
    }

    @Override
    public int getControlLayout() {
        return R.layout.control_strip;
    }
}
