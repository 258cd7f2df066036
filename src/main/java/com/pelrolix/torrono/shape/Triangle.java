/*
 * Produces a right-triangle path that fills the shape's width and height, with "orientation"
 * choosing which corner holds the right angle. addObject sends the path through "addPathObject"
 * and saves history once the script has evaluated it. initObject stores the path in template
 * metadata after the base scaling. No control panel is offered.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import com.pelrolix.torrono.R;

/**
 * Object class used for triangle shape.
 */
public class Triangle extends Shape {
    public Triangle(Context context, float width, float height, String sessionId) {
        super(context, width, height, sessionId);
    }

    /**
     * Example: "tr" on a 400 x 300 shape gives "M0 0 L400.00 0 L400.00 300.00 Z"; an orientation
     * other than tl, tr, bl or br returns an empty string.
     */
    private String getPath(JSONObject metadata)
            throws JSONException {
        StringBuilder path = new StringBuilder();
        String orientation = metadata.getString("orientation");
        if ("tl".equals(orientation)) {
            path.append(String.format(Locale.US, "M0 0 L%.2f 0 L0 %.2f Z", width, height));
        } else if ("tr".equals(orientation)) {
            path.append(String.format(Locale.US, "M0 0 L%.2f 0 L%.2f %.2f Z", width, width, height));
        } else if ("bl".equals(orientation)) {
            path.append(String.format(Locale.US, "M0 0 L%.2f %.2f L0 %.2f Z", width, height, height));
        } else if ("br".equals(orientation)) {
            path.append(String.format(Locale.US, "M0 %.2f L%.2f 0 L%.2f %.2f Z", height, width, width, height));
        }

        return path.toString();
    }

    @Override
    public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
        // Reads orientation from the metadata passed in directly, whereas initObject reads it from
        // the nested "metadata" object.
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

    @Override
    public void initControl(final JsBridge jsLib, final View root, JSONObject metadata, final int idx) {
        // no controls
    }

    @Override
    public int getControlLayout() {
        // Returns -1 in place of a layout resource, matching the empty initControl above.
        return -1;
    }

    @Override
    public void initObject(SvgTemplate svgTemplate, JSONObject metadata) {
        super.initObject(svgTemplate, metadata);

        try {
            // Uses width and height already divided by the scale factors in the base call, so the
            // triangle matches the scaled size.
            metadata.put("path", getPath(metadata.getJSONObject("metadata")));
            metadata.put("type", "path");
        } catch (JSONException e) {
            UiHelper.showSnackbarResId(context, R.string.error_generic, null);
        }
    }
}
