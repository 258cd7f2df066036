/*
 * Builds a ray pattern as a list of SVG triangles that fan in from every edge to one centre point,
 * and keeps a grouped canvas object in step with three sliders. The metadata holds the number of
 * rays per edge and the centre as percentages of the inherited width and height. addObject creates
 * the group from this data. initControl restores the sliders, writes each user change back into
 * the same metadata object and posts a deferred group update. On release it sends a final update,
 * refreshes the preview and saves history.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.DelayedRunner;
import app.dialogs.JsBridge;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.pelrolix.torrono.R;
import com.google.android.material.slider.Slider;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cray extends Shape {

	DelayedRunner delayedActionHelper = new DelayedRunner();

	public Cray(Context context, float flagWidth, float flagHeight, String imagesUrl) {
		super(context, flagWidth, flagHeight, imagesUrl);
	}

	/**
	 * Returns 4 × count paths, in the order top, bottom, left, right. Each edge is cut into count
	 * equal slices, and each slice is joined to the centre. With width 300, height 200, count 3
	 * and a centre of 50/50, the centre is (150, 100) and the first path is "M0.00 0 L100.00 0
	 * L150.00 100.00 Z ". A count of zero or less skips every loop and returns an empty array.
	 */
	private JSONArray getObject(JSONObject metadata) throws JSONException {
		int count = metadata.getInt("count");
		float cx = (float) metadata.getDouble("cx");
		float cy = (float) metadata.getDouble("cy");

		cx = (cx * width) / 100;
		cy = (cy * height) / 100;

		JSONArray paths = new JSONArray();

		float oneWidth = width / count;

		// add the top triangles
		for (int i = 0; i < count; i++) {
			String path = String.format(Locale.US, "M%.2f 0 L%.2f 0 L%.2f %.2f Z ", oneWidth * i, oneWidth * (i + 1), cx, cy).replaceAll(",", ".");
			paths.put(path);
		}

		// add the bottom triangles
		for (int i = 0; i < count; i++) {
			String path = String.format(Locale.US, "M%.2f %.2f L%.2f %.2f L%.2f %.2f Z ", oneWidth * i, height, oneWidth * (i + 1), height, cx, cy).replaceAll(",", ".");
			paths.put(path);
		}

		// The left and right edges are sliced by height, so the rays on those sides are spaced
		// evenly even when width and height differ.
		float oneHeight = height / count;
		// add the left triangles
		for (int i = 0; i < count; i++) {
			String path = String.format(Locale.US, "M0 %.2f L0 %.2f L%.2f %.2f Z ", oneHeight * i, oneHeight * (i + 1), cx, cy).replaceAll(",", ".");
			paths.put(path);
		}

		// add the right triangles
		for (int i = 0; i < count; i++) {
			String path = String.format(Locale.US, "M%.2f %.2f L%.2f %.2f L%.2f %.2f Z ", width, oneHeight * i, width, oneHeight * (i + 1), cx, cy).replaceAll(",", ".");
			paths.put(path);
		}

		return paths;
	}

	@Override
	public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
		jsLib.startCall("addGroupPathObject");
		jsLib.appendString(getObject(metadata).toString());
		jsLib.appendString(metadata.toString());
		jsLib.evaluate(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				jsLib.saveHistory();
			}
		});
	}

	@Override
	public void initControl(final JsBridge jsLib, View view, JSONObject objectInfo, final int opIndex) throws JSONException {
		super.initControl(jsLib, view, objectInfo, opIndex);
		final JSONObject metadata = objectInfo.getJSONObject("metadata");

		int count = metadata.getInt("count");
		float cx = (float) metadata.getDouble("cx");
		float cy = (float) metadata.getDouble("cy");

		final Slider slCount = (Slider) view.findViewById(R.id.slCount);
		final Slider slCX = (Slider) view.findViewById(R.id.slCX);
		final Slider slCY = (Slider) view.findViewById(R.id.slCY);

		Slider.OnChangeListener sliderListener = new Slider.OnChangeListener() {
			@Override
			public void onValueChange(Slider slider, float value, boolean fromUser) {
				if (!fromUser) {
					return;
				}
				// The count value is truncated to an int. All three values are read on every
				// change because one listener serves all three sliders.
				int count = (int)slCount.getValue();
				float cx = slCX.getValue();
				float cy = slCY.getValue();
				try {
					metadata.put("count", count);
					metadata.put("cx", cx);
					metadata.put("cy", cy);

					final String objects = getObject(metadata).toString();

					// Only the JSON string built now is sent later, so each posted run carries the
					// geometry from the moment it was posted.
					delayedActionHelper.postDelayed(new Runnable() {
						@Override
						public void run() {
							jsLib.startCall("setGroupPathObject");
							jsLib.appendInt(opIndex);
							jsLib.appendString(objects);
							jsLib.appendString(metadata.toString());
							jsLib.evaluate(null);
						}
					});
				} catch (JSONException e) {
					UiHelper.showSnackbarResId(context, R.string.guiError, null);
				}
			}
		};

		Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {
			@Override
			public void onStartTrackingTouch(Slider slider) {
			}

			@Override
			public void onStopTrackingTouch(Slider slider) {
				// Drops any drag update still waiting, then rebuilds from metadata, which already
				// holds the values stored by the change listener.
				delayedActionHelper.cancelPending();
				try {
					final String objects = getObject(metadata).toString();

					jsLib.startCall("setGroupPathObject");
					jsLib.appendInt(opIndex);
					jsLib.appendString(objects);
					jsLib.appendString(metadata.toString());
					jsLib.evaluate(new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							// The preview refresh and the history save both wait until the group
							// update has finished.
							jsLib.startCall("updateObjectPreview");
							jsLib.appendInt(opIndex);
							jsLib.evaluate(null);

							jsLib.saveHistory();
						}
					});
				} catch (JSONException e) {
					UiHelper.showSnackbarResId(context, R.string.guiError, null);
				}
			}
		};

		UiHelper.setSliderChangeListener(slCount, sliderListener);
		UiHelper.setSliderChangeListener(slCX, sliderListener);
		UiHelper.setSliderChangeListener(slCY, sliderListener);

		UiHelper.setSliderTouchListener(slCount, touchListener);
		UiHelper.setSliderTouchListener(slCX, touchListener);
		UiHelper.setSliderTouchListener(slCY, touchListener);

		// These calls are not from the user, so the change listener returns without sending
		// anything.
		slCount.setValue(count);
		slCX.setValue(cx);
		slCY.setValue(cy);
	}

	@Override
	public int getControlLayout() {
		return R.layout.control_shape_cray;
	}
}
