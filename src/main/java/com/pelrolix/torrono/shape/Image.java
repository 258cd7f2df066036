/*
 * Places a raster image on the canvas: initObject asks the SVG template for a copy scaled to the
 * object's size and stores the returned Uri as src. addObject does nothing, and getControlLayout
 * returns -1.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;

import android.content.Context;
import android.net.Uri;

import com.pelrolix.torrono.R;

import org.json.JSONObject;

public class Image extends Shape {

    public Image(Context context, float width, float height, String sessionID) {
        super(context, width, height, sessionID);
    }

    @Override
    public void addObject(JsBridge jsLib, JSONObject metadata) {
    }

    @Override
    public void initObject(SvgTemplate template, JSONObject object) {
        super.initObject(template, object);
        try {
            JSONObject metadata = object.getJSONObject("metadata");
            // The size comes from the object itself, not its metadata, and the int casts below
            // truncate it, so 120.7 becomes 120.
            float width = (float) object.getDouble("width");
            float height = (float) object.getDouble("height");
            String fill = metadata.getString("id");
            Uri uri = template.saveScaledImage((int) width, (int) height, sessionId, fill);
            object.put("type", "image");
            object.put("src", uri);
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
