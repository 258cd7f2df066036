/*
 * Models a crescent as a circle with an inverted second circle as its clip path, which cuts the
 * inner part away. The outer radius, inner radius and offset are kept in the metadata. getObject
 * turns those three numbers into the JSON used both to add the object and, in initObject, to fill
 * in a stored description. The sliders resend the whole JSON on every user change without delay.
 * Releasing any slider refreshes the preview and saves history.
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

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Crescent extends Shape {

	public Crescent(Context context, float flagWidth, float flagHeight, String imagesUrl) {
		super(context, flagWidth, flagHeight, imagesUrl);
	}

	/**
	 * The clip circle has the inner radius, its left edge at distance − outerRadius and its top at
	 * −innerRadius. For outer 20, inner 15 and distance 10, this gives a 40 by 40 circle clipped
	 * by a 30 by 30 circle at left −10, top −15.
	 */
	private JSONObject getObject(float outerRadius, float innerRadius, float distance) throws JSONException {
		JSONObject clipPath = new JSONObject();
		clipPath.put("type", "circle");
		clipPath.put("radius", innerRadius);
		clipPath.put("left", distance - outerRadius);
		clipPath.put("top", -innerRadius);
		clipPath.put("width", innerRadius * 2f);
		clipPath.put("height", innerRadius * 2f);
		clipPath.put("inverted", true);

		JSONObject jsObject = new JSONObject();
		jsObject.put("type", "circle");
		jsObject.put("radius", outerRadius);
		jsObject.put("width", outerRadius * 2f);
		jsObject.put("height", outerRadius * 2f);
		jsObject.put("clipPath", clipPath);
		return jsObject;
	}

	/**
	 * The result of the preview request is not awaited.
	 */
	private void updatePreview(int opIndex, JsBridge jsLib) {
		jsLib.startCall("updateObjectPreview");
		jsLib.appendInt(opIndex);
		jsLib.evaluate(null);
	}

	/**
	 * Unlike Circle, JSON errors here are caught and shown as a snackbar rather than thrown.
	 */
	@Override
	public void addObject(final JsBridge jsLib, JSONObject metadata) {
		try {
			float inner = (float) metadata.getDouble("inner");
			float outer = (float) metadata.getDouble("outer");
			float distance = (float) metadata.getDouble("distance");
			jsLib.startCall("addJsonObject");
			jsLib.appendString(getObject(outer, inner, distance).toString());
			jsLib.appendString(metadata.toString());
			jsLib.evaluate(new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					jsLib.saveHistory();
				}
			});
		} catch (JSONException e) {
			UiHelper.showSnackbarResId(context, R.string.guiError, null);
		}
	}

	@Override
	public void initControl(final JsBridge jsLib, View view, JSONObject objectInfo, final int opIndex) throws JSONException {
		super.initControl(jsLib, view, objectInfo, opIndex);
		final JSONObject metadata = objectInfo.getJSONObject("metadata");

		float inner = (float) metadata.getDouble("inner");
		float outer = (float) metadata.getDouble("outer");
		// Read with getInt, so a stored distance of 12.7 is shown as 12 on the slider.
		int distance = metadata.getInt("distance");


		final Slider slInRadius = (Slider) view.findViewById(R.id.slInRadius);
		final Slider slOutRadius = (Slider) view.findViewById(R.id.slOutRadius);
		final Slider slDistance = (Slider) view.findViewById(R.id.slDistance);

		Slider.OnChangeListener sliderListener = new Slider.OnChangeListener() {
			@Override
			public void onValueChange(Slider slider, float value, boolean fromUser) {
				// The setValue calls at the end of initControl are not from the user, so they send
				// nothing.
				if (fromUser) {
					final float inRadius = slInRadius.getValue();
					final float outRadius = slOutRadius.getValue();
					final float distance = slDistance.getValue();

					try {
						// Kept in the metadata, so the sliders show these values when the object
						// is selected again.
						metadata.put("inner", inRadius);
						metadata.put("outer", outRadius);
						metadata.put("distance", distance);
						// Each user change goes straight to setObjectJson without deferral, so
						// every slider step costs one script call.
						jsLib.startCall("setObjectJson");
						jsLib.appendInt(opIndex);
						jsLib.appendString(getObject(outRadius, inRadius, distance).toString());
						jsLib.appendString(metadata.toString());
						jsLib.evaluate(null);
					} catch (JSONException e) {
						UiHelper.showSnackbarResId(context, R.string.guiError, null);
					}
				}
			}
		};

		Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {
			@Override
			public void onStartTrackingTouch(Slider slider) {
			}

			@Override
			public void onStopTrackingTouch(Slider slider) {
				// History is saved right after the preview call is issued, without waiting for
				// either script result.
				updatePreview(opIndex, jsLib);

				jsLib.saveHistory();
			}
		};

		UiHelper.setSliderChangeListener(slInRadius, sliderListener);
		UiHelper.setSliderChangeListener(slOutRadius, sliderListener);
		UiHelper.setSliderChangeListener(slDistance, sliderListener);

		UiHelper.setSliderTouchListener(slInRadius, touchListener);
		UiHelper.setSliderTouchListener(slOutRadius, touchListener);
		UiHelper.setSliderTouchListener(slDistance, touchListener);

		slDistance.setValue(distance);
		slOutRadius.setValue(outer);
		slInRadius.setValue(inner);
	}

	@Override
	public void initObject(SvgTemplate svgTemplate, JSONObject objectInfo) {
		super.initObject(svgTemplate, objectInfo);
		try {
			JSONObject metadata = objectInfo.getJSONObject("metadata");

			float inRadius = (float) metadata.getDouble("inner");
			float outRadius = (float) metadata.getDouble("outer");
			float distance = (float) metadata.getDouble("distance");

			JSONObject moonInfo = getObject(outRadius, inRadius, distance);

			// Copies every generated key into objectInfo, replacing type, radius, width and height
			// and adding clipPath. Keys it does not produce, such as metadata, stay as they are.
			for (Iterator<String> keysIterator = moonInfo.keys(); keysIterator.hasNext(); ) {
				String key = keysIterator.next();
				Object value = moonInfo.get(key);
				objectInfo.put(key, value);
			}
		} catch (JSONException e) {
			UiHelper.showSnackbarResId(context, R.string.guiError, null);
		}
	}

	@Override
	public int getControlLayout() {
		return R.layout.control_shape_crescent;
	}
}
