/*
 * Draws stripes as one SVG path over the shape's width and height, splitting it into count equal
 * bands and outlining a rectangle for each even-numbered band. addObject sends the path through
 * "addPathObject", and initObject stores it in the template metadata. initControl binds a count
 * slider whose user changes rewrite "count" and resend the path with "setObjectPath". Releasing
 * the slider refreshes the preview and saves history.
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

/**
 * Object class used for strip (obviously shape).
 */
public class Stripe extends Shape {
    public Stripe(Context context, float width, float height, String sessionId) {
        super(context, width, height, sessionId);
    }

    @Override
    public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
        // Uses the current, possibly scaled, width and height, so the same metadata gives
        // different paths after scaling.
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
     * Example: horizontal, width 400, height 300, count 5 gives a block of 60, and i = 0, 2, 4
     * trace rectangles spanning x 0 to 400 over y 0-60, 120-180 and 240-300.
     */
    public String getPath(JSONObject metadata) throws JSONException {
        int count = metadata.getInt("count");
        String orientation = metadata.getString("orientation");

        StringBuilder path = new StringBuilder();

        if ("horizontal".equals(orientation)) {
            // With count 0 the block is Infinity, the loop never runs, and only the closing edge
            // line and "Z" are written.
            float block = height / count;

            for (int i = 0; i < count; i += 2) {
                float y1 = block * i;
                float y2 = block * (i + 1);

                path.append(String.format(Locale.US, "M%.2f %.2f ", 0f, y1));
                path.append(String.format(Locale.US, "L%.2f %.2f ", 0f, y2));
                path.append(String.format(Locale.US, "L%.2f %.2f ", width, y2));
                path.append(String.format(Locale.US, "L%.2f %.2f ", width, y1));
            }

            // Adds a final line along the bottom edge, so the path reaches y = height even when
            // the last band drawn ends short, e.g. count 4 with height 300 stops at 225.
            path.append(String.format(Locale.US, "M%.2f %.2f L%.2f %.2f", 0f, height,
                    width, height));
        } else {
            // Vertical case mirrors the horizontal one, with bands laid along x and a final line
            // down the right edge.
            float block = width / count;

            for (int i = 0; i < count; i += 2) {
                float x1 = block * i;
                float x2 = block * (i + 1);

                path.append(String.format(Locale.US, "M%.2f %.2f ", x1, 0f));
                path.append(String.format(Locale.US, "L%.2f %.2f ", x2, 0f));
                path.append(String.format(Locale.US, "L%.2f %.2f ", x2, height));
                path.append(String.format(Locale.US, "L%.2f %.2f ", x1, height));
            }

            path.append(String.format(Locale.US, "M%.2f %.2f L%.2f %.2f", width, 0f,
                    width, height));
        }

        // "Z" closes only the last subpath; the band rectangles above are left without an explicit
        // close.
        path.append("Z");

        return path.toString();
    }

    @Override
    public void initControl(final JsBridge jsLib, final View root, JSONObject metadata, final int idx) throws JSONException {
        super.initControl(jsLib, root, metadata, idx);

        // Captured by the change listener and updated on every user change, so the current count
        // is kept in this nested metadata.
        final JSONObject data = metadata.getJSONObject("metadata");
        int count = data.getInt("count");
        final Slider slCount = root.findViewById(R.id.slider_stripe_count);

        UiHelper.setSliderChangeListener(slCount, new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                if (fromUser) {
                    try {
                        // The slider value is truncated to int and stored before getPath reads it
                        // back from data.
                        data.put("count", (int) slCount.getValue());

                        jsLib.startCall("setObjectPath");
                        jsLib.appendInt(idx);
                        jsLib.appendString(getPath(data));
                        jsLib.appendString(data.toString());
                        jsLib.evaluate(null);
                    } catch (JSONException e) {
                        // Only the generic message is shown; nothing is sent when the path cannot
                        // be built.
                        UiHelper.showSnackbarResId(context, R.string.error_generic, null);
                    }
                }
            }
        });

        UiHelper.setSliderTouchListener(slCount, new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {}

            @Override
            public void onStopTrackingTouch(Slider slider) {
                // On release the preview is refreshed first, then history is saved.
                jsLib.startCall("updateObjectPreview");
                jsLib.appendInt(idx);
                jsLib.evaluate(null);
                jsLib.saveHistory();
            }
        });

        // Set after the listeners are attached; the change listener skips it because it is not
        // from the user.
        slCount.setValue(count);
    }

    @Override
    public void initObject(SvgTemplate svgTemplate, JSONObject metadata) {
        super.initObject(svgTemplate, metadata);

        try {
            // Builds the path from the nested "metadata" object using the size scaled by the base
            // call, and marks the top-level object as type "path".
            metadata.put("path", getPath(metadata.getJSONObject("metadata")));
            metadata.put("type", "path");
        } catch (JSONException e) {
            UiHelper.showSnackbarResId(context, R.string.error_generic, null);
        }
    }

    @Override
    public int getControlLayout() {
        return R.layout.control_stripe;
    }
}
