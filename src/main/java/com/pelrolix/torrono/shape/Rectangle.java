/*
 * Builds a rectangle object from the shape's stored width and height and hands it to the script
 * side through JsBridge. addObject picks a full or halved size from the "orientation" value, wraps
 * that size in a small JSON descriptor from getObject, and sends the descriptor, the metadata and
 * the orientation in one "addJsonObject" call. History is saved only after the script has
 * evaluated the call, and no control panel is offered.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;
import com.pelrolix.torrono.R;

/**
 * Object class used for rectangle shape.
 */
public class Rectangle extends Shape {
    public Rectangle(Context context, float width, float height, String sessionId) {
        super(context, width, height, sessionId);
    }

    /**
     * Returns a new descriptor of type "rect" with the given size, serialized as the first
     * argument of addJsonObject.
     */
    private JSONObject getObject(float width, float height) throws JSONException {
        JSONObject metadata = new JSONObject();
        metadata.put("type", "rect");
        metadata.put("width", width);
        metadata.put("height", height);
        return metadata;
    }

    @Override
    public void addObject(final JsBridge jsLib, JSONObject metadata) {
        try {
            final String orientation = metadata.getString("orientation");
            // Any orientation other than "top" or "left" leaves both values at 0, so a zero-size
            // rectangle is sent.
            float width = 0, height = 0;

            // Example: on a 400 x 300 shape, "top" gives 400 x 150 and "left" gives 200 x 300.
            if ("top".equals(orientation)) {
                width = this.width;
                height = this.height / 2f;
            } else if ("left".equals(orientation)) {
                width = this.width / 2f;
                height = this.height;
            }

            // The three strings are appended in this order after startCall and sent together by
            // evaluate.
            jsLib.startCall("addJsonObject");
            jsLib.appendString(getObject(width, height).toString());
            jsLib.appendString(metadata.toString());
            jsLib.appendString(orientation);
            jsLib.evaluate(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // Running saveHistory in the callback means it happens after the script has
                    // evaluated addJsonObject.
                    jsLib.saveHistory();
                }
            });
        } catch (JSONException e) {
            // A missing "orientation" key throws before startCall, so in that case nothing is sent
            // and only the generic message is shown.
            e.printStackTrace();
            UiHelper.showSnackbarResId(context, R.string.error_generic, null);
        }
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

}
