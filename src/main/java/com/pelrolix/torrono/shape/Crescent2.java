/*
 * Draws a crescent as one closed SVG path made of two arcs, shaped by the "corners" and "arc"
 * values in the metadata. The canvas object is kept in step with two sliders. getPath is the only
 * geometry routine, and addObject, initObject and the slider updates all use it. Each user change
 * writes both values into the shared metadata and resends the path at once. Releasing a slider
 * refreshes the preview and saves history.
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

public class Crescent2 extends Shape {


	public Crescent2(Context context, float flagWidth, float flagHeight, String imagesUrl) {
		super(context, flagWidth, flagHeight, imagesUrl);
	}

	/**
	 * Stores both values first because getPath reads them from metadata; errors are printed and
	 * shown as a snackbar.
	 */
	private void updatePath(int opIndex, JSONObject metadata, JsBridge jsLib, float corners, float arc) {
		try {
			metadata.put("corners", corners);
			metadata.put("arc", arc);

			jsLib.startCall("setObjectPath");
			jsLib.appendInt(opIndex);
			jsLib.appendString(getPath(metadata));
			jsLib.appendString(metadata.toString());
			jsLib.evaluate(null);

		} catch (JSONException e) {
			e.printStackTrace();
			UiHelper.showSnackbarResId(context, R.string.guiError, null);
		}
	}

	private void updatePreview(int opIndex, JsBridge jsLib) {
		jsLib.startCall("updateObjectPreview");
		jsLib.appendInt(opIndex);
		jsLib.evaluate(null);
	}

	@Override
	public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
		String path = getPath(metadata);
		jsLib.startCall("addPathObject");
		jsLib.appendString(path);
		jsLib.appendString(metadata.toString());
		jsLib.evaluate(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				jsLib.saveHistory();
			}
		});
	}


	// Two arcs between the points (20, 20 - w/2) and (20, 20 + w/2): the first
	// with radius SIZE, the second back with the radius taken from "arc".
	public String getPath(JSONObject metadata) throws JSONException {
		double corners = metadata.getDouble("corners");
		double arc = metadata.getDouble("arc");

		final int SIZE = 10;

		int curveFlag;
		double curveEllipseWidth;

		// corners is mirrored around 50: the chord between the two end points grows from 0 to 20
		// as corners rises to 50, then shrinks again, while the large-arc flag switches. Corners
		// 25 and 75 both give a chord of 10, with flag 0 and 1 respectively.
		if (corners <= 50) {
			curveFlag = 0;
			curveEllipseWidth = SIZE * 2 * (corners / 50);
		} else {
			curveFlag = 1;
			double cornersOneExtreme = 50 - (corners - 50);
			curveEllipseWidth = SIZE * 2 * (cornersOneExtreme / 50);
		}

		int arcFlag;
		double arcEllipseWidth;

		// Adding half the chord keeps the second radius at least half the chord, so arc 0 gives an
		// exact half circle. For a negative arc the radius is capped at SIZE.
		if (arc >= 0) {
			arcFlag = 0;
			arcEllipseWidth = arc + curveEllipseWidth / 2;
		} else {
			arcFlag = 1;
			arcEllipseWidth = -arc + curveEllipseWidth / 2;
			if (arcEllipseWidth > SIZE) {
				arcEllipseWidth = SIZE;
			}
		}


		// With corners 25 and arc 3, the chord is 10 and the second radius 8, giving "M20 15.00A10
		// 10 0 0 0 20 25.00 8.00 8.00 0 0 1 20 15.00z". The second arc reuses the A command and
		// uses the opposite sweep flag.
		String data = String.format(Locale.US, "M20 %.2fA%d %d 0 %d 0 20 %.2f %.2f %.2f 0 %d 1 20 %.2fz",
				20 - curveEllipseWidth / 2, SIZE, SIZE, curveFlag, 20 + curveEllipseWidth / 2, arcEllipseWidth, arcEllipseWidth, arcFlag, 20 - curveEllipseWidth / 2);


		return data;
	}


	@Override
	public void initControl(final JsBridge jsLib, View view, JSONObject objectInfo, final int opIndex) throws JSONException {
		super.initControl(jsLib, view, objectInfo, opIndex);
		final JSONObject metadata = objectInfo.getJSONObject("metadata");

		float corners = (float) metadata.getDouble("corners");
		float arc = (float) metadata.getDouble("arc");

		final Slider slCorners = (Slider) view.findViewById(R.id.slCorners);
		final Slider slArc = (Slider) view.findViewById(R.id.slArc);

		Slider.OnChangeListener sliderListener = new Slider.OnChangeListener() {
			@Override
			public void onValueChange(Slider slider, float value, boolean fromUser) {
				// Every user change sends a new path at once through updatePath; the initial
				// setValue calls send nothing.
				if (fromUser) {
					float corners = slCorners.getValue();
					float arc = slArc.getValue();
					updatePath(opIndex, metadata, jsLib, corners, arc);
				}
			}
		};

		Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {
			@Override
			public void onStartTrackingTouch(Slider slider) {
			}

			@Override
			public void onStopTrackingTouch(Slider slider) {
				updatePreview(opIndex, jsLib);

				jsLib.saveHistory();
			}
		};


		UiHelper.setSliderChangeListener(slCorners, sliderListener);
		UiHelper.setSliderTouchListener(slCorners, touchListener);
		UiHelper.setSliderChangeListener(slArc, sliderListener);
		UiHelper.setSliderTouchListener(slArc, touchListener);

		slCorners.setValue(corners);
		slArc.setValue(arc);
	}

	@Override
	public void initObject(SvgTemplate svgTemplate, JSONObject objectInfo) {
		super.initObject(svgTemplate, objectInfo);
		try {
			JSONObject metadata = objectInfo.getJSONObject("metadata");
			String path = getPath(metadata);

			// Makes the stored description render as a plain path; failures are printed and shown
			// rather than thrown.
			objectInfo.put("path", path);
			objectInfo.put("type", "path");
		} catch (JSONException e) {
			e.printStackTrace();
			UiHelper.showSnackbarResId(context, R.string.guiError, null);
		}
	}

	@Override
	public int getControlLayout() {
		return R.layout.control_shape_crescent2;
	}
}
