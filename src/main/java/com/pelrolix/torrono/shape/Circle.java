/*
 * Describes a circle as a JSON object and adds it through addJsonObject, saving history once the
 * script has run. Circle has no editing controls: initControl does nothing and getControlLayout
 * returns -1 instead of a layout resource.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Circle extends Shape {

	public Circle(Context context, float flagWidth, float flagHeight, String imagesUrl) {
		super(context, flagWidth, flagHeight, imagesUrl);
	}

	/**
	 * Width and height are the diameter, so a radius of 15 gives a 30 by 30 object.
	 */
	private JSONObject getObject(float radius) throws JSONException {
		JSONObject jsObject = new JSONObject();
		jsObject.put("type", "circle");
		jsObject.put("radius", radius);
		jsObject.put("width", radius * 2f);
		jsObject.put("height", radius * 2f);
		return jsObject;
	}

	@Override
	public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
		float radius = (float) metadata.getDouble("radius");
		jsLib.startCall("addJsonObject");
		jsLib.appendString(getObject(radius).toString());
		jsLib.appendString(metadata.toString());
		jsLib.evaluate(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				jsLib.saveHistory();
			}
		});
	}

	@Override
	public void initControl(JsBridge jsLib, View v, JSONObject objectInfo, int opIndex) {

	}

	@Override
	public int getControlLayout() {
		return -1;
	}

}
