/*
 * Places a vector logo on the canvas as a group. initObject checks that the object has the keys it
 * needs, has the SVG template export the logo at the object's size with the metadata viewBox, and
 * stores the returned Uri under objects. addObject and initControl do nothing, and
 * getControlLayout returns -1.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.pelrolix.torrono.R;

import org.json.JSONObject;

public class Logo extends Shape {

    public Logo(Context context, float width, float height, String sessionID) {
        super(context, width, height, sessionID);
    }

    @Override
    public void addObject(JsBridge jsLib, JSONObject metadata) {
    }

    @Override
    public void initControl(JsBridge jsLib, View control, JSONObject object, int idx) {
    }

    @Override
    public void initObject(SvgTemplate template, JSONObject object) {
        super.initObject(template, object);
        try {
            // These reads discard their values; they exist only to throw JSONException when fill,
            // left, top, width or height is missing. That exception skips the export and leads to
            // the snackbar.
            object.getString("fill");
            JSONObject metadata = object.getJSONObject("metadata");
            object.getDouble("left");
            object.getDouble("top");
            object.getDouble("width");
            object.getDouble("height");
            float width = (float) object.getDouble("width");
            float height = (float) object.getDouble("height");
            String fill = metadata.getString("id");
            String viewBox = metadata.getString("viewBox");
            Uri uri = template.exportSvg(sessionId, fill, width, height, viewBox);
            object.put("type", "group");
            object.put("objects", uri);
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.showSnackbarResId(context, R.string.failed, null);
        }
    }

    @Override
    public int getControlLayout() {
        return -1;
    }
}
