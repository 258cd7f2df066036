/*
 * Manages ring shapes whose parameters live on the script side, so addObject does nothing here.
 * initControl reads count, radius, width, rotate and logo from the nested "metadata" object and
 * loads them into three sliders and a switch. It then attaches listeners that push all four
 * current values to the script through updateRing. Sliders report only when a drag ends, while the
 * switch reports on every toggle.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;

import com.pelrolix.torrono.R;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object class used for ring shape.
 */
public class Ring extends Shape {
    public Ring(Context context, float width, float height, String sessionId) {
        super(context, width, height, sessionId);
    }

    /**
     * Sends one "setRingArrayAt" call with the ring index and all its settings; no callback is
     * given and history is not saved here.
     */
    public void updateRing(final JsBridge jsLib, int idx, int count, float radius, boolean rotate, float size){
        jsLib.startCall("setRingArrayAt");
        jsLib.appendInt(idx);
        jsLib.appendInt(count);
        jsLib.appendFloat(radius);
        jsLib.appendBoolean(rotate);
        jsLib.appendFloat(size);
        jsLib.evaluate(null);
    }

    @Override
    public void addObject(JsBridge jsLib, JSONObject metadata) {
    }

    @Override
    public void initControl(final JsBridge jsLib, final View root, JSONObject metadata, final int idx) throws JSONException {
        // Applies the base scaling of width and height by scaleX and scaleY before the ring
        // settings are read.
        super.initControl(jsLib, root, metadata, idx);

        JSONObject ring = metadata.getJSONObject("metadata");
        int count = ring.getInt("count");
        double radius = ring.getDouble("radius");
        double size = ring.getDouble("width");
        boolean rotate = ring.getBoolean("rotate");
        // A missing key or a wrong type throws JSONException out of initControl to its caller.
        boolean isLogo = ring.getBoolean("logo");

        Slider slCount = root.findViewById(R.id.slider_count);
        Slider slRadius = root.findViewById(R.id.slider_radius);
        Slider slSize = root.findViewById(R.id.slider_size);
        MaterialSwitch swRotate = root.findViewById(R.id.toggle_rotate);


        // Logo rings cap the count slider at 9, set before the saved values are applied below.
        if (isLogo) {
            slCount.setValueTo(9.0f);
        }

        // All values are set before any listener is attached, so loading them does not send an
        // update.
        slCount.setValue(count);
        slRadius.setValue((float) radius);
        slSize.setValue((float) size);
        swRotate.setChecked(rotate);

        // One listener serves all three sliders; on release it reads every control, so each update
        // carries the full current state rather than just the slider that moved.
        Slider.OnSliderTouchListener lsn = new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {}

            @Override
            public void onStopTrackingTouch(Slider slider) {
                // Count is truncated from float to int, e.g. 6.0 becomes 6.
                updateRing(jsLib, idx, (int) slCount.getValue(), slRadius.getValue(), swRotate.isChecked(), slSize.getValue());
            }

        };

        UiHelper.setSliderTouchListener(slCount, lsn);
        UiHelper.setSliderTouchListener(slRadius, lsn);
        UiHelper.setSliderTouchListener(slSize, lsn);

        // The switch is hooked directly rather than through UiHelper and sends an update on each
        // toggle.
        swRotate.setOnCheckedChangeListener((button, isChecked) ->
                updateRing(jsLib, idx, (int) slCount.getValue(), slRadius.getValue(), swRotate.isChecked(), slSize.getValue()));
    }

    @Override
    public int getControlLayout() {
        return R.layout.control_ring;
    }
}
