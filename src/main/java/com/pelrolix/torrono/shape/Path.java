/*
 * Adds a path whose SVG data is already stored under the object's own "path" key, sending the
 * whole object as metadata, and saves history once the script has evaluated the call.
 * getControlLayout returns -1.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;

import android.content.Context;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Path extends Shape {

    public Path(Context context, float width, float height, String sessionID) {
        super(context, width, height, sessionID);
    }

    @Override
    public void addObject(final JsBridge jsLib, final JSONObject object) throws JSONException {
        // A missing "path" key throws to the caller before any script call is started.
        String path = object.getString("path");
        jsLib.startCall("addPathObject");
        jsLib.appendString(path);
        jsLib.appendString(object.toString());
        jsLib.evaluate(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                jsLib.saveHistory();
            }
        });
    }

    @Override
    public int getControlLayout() {
        return -1;
    }
}
