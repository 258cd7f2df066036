/*
 * Base for shapes, holding the canvas size, a session id and a Context used by subclasses for
 * error messages. Subclasses send objects through addObject and report a control layout.
 * initControl and initObject both divide width by "scaleX" and height by "scaleY" when those keys
 * are present. Every override shown that calls the base does so first, so the scaled size is in
 * place before any path is built.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class used for all other shapes.
 */
public abstract class Shape {
    /**
     * Width and height are changed in place by scaling, so each call divides again: with scaleX 2
     * applied twice, 400 becomes 100.
     */
    float width;
    float height;
    String sessionId;

    Context context;

    public Shape(Context context, float width, float height, String sessionId) {
        this.width = width;
        this.height = height;
        this.sessionId = sessionId;
        this.context = context;
    }

    public abstract void addObject(JsBridge jsLib, JSONObject metadata) throws JSONException;

    public void initControl(JsBridge jsLib, View root, JSONObject metadata, int idx) throws JSONException {
        if (metadata.has("scaleX")) {
            try {
                // A scale of 0 gives Infinity rather than an exception, and a non-numeric value is
                // silently ignored.
                width /= metadata.getDouble("scaleX");
            } catch (JSONException ignored) {}
        }
        if (metadata.has("scaleY")) {
            try {
                height /= metadata.getDouble("scaleY");
            } catch (JSONException ignored) {}
        }
    }

    public abstract int getControlLayout();

    /**
     * Same scaling as initControl, used when an object comes from a template; svgTemplate is not
     * read here.
     */
    public void initObject(SvgTemplate svgTemplate, JSONObject metadata) {
        if (metadata.has("scaleX")) {
            try {
                width /= metadata.getDouble("scaleX");
            } catch (JSONException ignored) {}
        }
        if (metadata.has("scaleY")) {
            try {
                height /= metadata.getDouble("scaleY");
            } catch (JSONException ignored) {}
        }
    }
}
