/*
 * Builds a closed sawtooth polygon along one edge of the drawing, chosen by "orientation", and
 * adds it to the page as a path object. Slider controls rewrite the nested metadata and push a new
 * path on every change. When a drag ends, the object's preview is refreshed and history is saved.
 * After each path update the object is re-aligned to its orientation once the page has applied the
 * new path. initObject stores the computed path and the type "path" into the object's metadata, so
 * saved data carries the path.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.pelrolix.torrono.R;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Zigzag extends Shape {

	public Zigzag(Context context, float svgWidth, float svgHeight, String sessionId) {
		super(context, svgWidth, svgHeight, sessionId);
	}

	/**
	 * Writes the new values into the shared metadata before building the path, because getPath
	 * reads them from that object.
	 */
	private void updatePath(final int idx, final JSONObject metadata, final JsBridge jsLib, float inner, float outer, int points) {
		try {
			metadata.put("inner", inner);
			metadata.put("outer", outer);
			metadata.put("points", points);

			jsLib.startCall("setObjectPath");
			jsLib.appendInt(idx);
			jsLib.appendString(getPath(metadata));
			jsLib.appendString(metadata.toString());
            // Unlike Wave, this call passes false instead of a thickness.
            jsLib.appendBoolean(false);
			jsLib.evaluate(
				new ValueCallback<String>() {

					@Override
					public void onReceiveValue(String s) {
						try {
							// Alignment waits for the path update to be evaluated, so it works on
							// the new geometry.
							jsLib.startCall("alignObject");
							jsLib.appendInt(idx);
							jsLib.appendString(metadata.getString("orientation"));
							jsLib.evaluate(null);
						} catch (JSONException e) {
						}
					}
				});
		} catch (JSONException e) {
			UiHelper.showSnackbarResId(context, R.string.svg_save_error, null);
		}
	}

	private void updatePreview(final int idx, final JsBridge jsLib) {
		jsLib.startCall("updateObjectPreview");
		jsLib.appendInt(idx);
		jsLib.evaluate(null);
	}

	@Override
	public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
		String path = getPath(metadata);

        jsLib.startCall("addPathObject");
        jsLib.appendString(path);
        jsLib.appendString(metadata.toString());
        // The orientation goes alongside the metadata so the page can place the new object against
        // the matching edge.
        jsLib.appendString(metadata.getString("orientation"));
        jsLib.evaluate(
            new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String s) {
                    jsLib.saveHistory();
                }
            });
	}

    /**
     * Produces an empty string when "orientation" is none of left, right, bottom or top.
     */
    public String getPath(JSONObject metadata) throws JSONException {

		int points = metadata.getInt("points");
		float inner = (float) metadata.getDouble("inner");
		float outer = (float) metadata.getDouble("outer");;
		String orientation = metadata.getString("orientation");

		StringBuilder value = new StringBuilder();
        if (orientation.equals("left")) {
            value.append("M0 0 ");

            // Each tooth uses two steps, so 2 × points + 1 vertices run from edge to edge. For
            // example, left with height 100, points 2, inner 10 and outer 30 gives a step of 25
            // and L10 0, L30 25, L10 50, L30 75, L10 100. The path then closes through L0 100. If
            // points is 0, the float division yields an infinite step.
            float step = height / (points << 1);
            for (int i = 0; i < (points << 1) + 1; i += 1) {
                // Even vertices sit at the inner depth and odd ones at the outer depth, measured
                // inward from the chosen edge.
                float val = (i & 1) == 0 ? inner : outer;
                value.append(String.format(Locale.US, "L%.2f %.2f ", val, step * i));
            }

            value.append(String.format(Locale.US, "L0 %.2f", height));
            value.append("Z");
        } else if (orientation.equals("right")) {
            value.append(String.format(Locale.US, "M%.2f 0 ", width));

            float step = height / (points << 1);
            for (int i = 0; i < (points << 1) + 1; i += 1) {
                // Mirrors the left case, measuring both depths from the right edge at x = width.
                float val = (i & 1) == 0 ? width - inner: width - outer;
                value.append(String.format(Locale.US, "L%.2f %.2f ", val, step * i));
            }

            value.append(String.format(Locale.US, "L%.2f %.2f", width, height));
            value.append("Z");
        } else if (orientation.equals("bottom")) {
            value.append(String.format(Locale.US, "M0 %.2f ", height));

            float step = width / (points << 1);
            for (int i = 0; i < (points << 1) + 1; i += 1) {
                // Here the teeth run along the x axis, with depths measured upward from y =
                // height.
                float val = (i & 1) == 0 ? height - inner : height - outer;
                value.append(String.format(Locale.US, "L%.2f %.2f ", step * i, val));
            }

            value.append(String.format(Locale.US, "L%.2f %.2f", width, height));
            value.append("Z");
        } else if (orientation.equals("top")) {
            value.append("M0 0 ");

            float step = width / (points << 1);
            for (int i = 0; i < (points << 1) + 1; i += 1) {
                float val = (i & 1) == 0 ? inner : outer;
                value.append(String.format(Locale.US, "L%.2f %.2f ", step * i, val));
            }

            value.append(String.format(Locale.US, "L%.2f 0", width));
            value.append("Z");
        }


        return value.toString();
	}

    @Override
    public void initControl(final JsBridge jsLib, View view, final JSONObject metadata, final int idx) throws JSONException {
    	super.initControl(jsLib, view, metadata, idx);

		JSONObject jsonObject = metadata.getJSONObject("metadata");
		float inner = (float) jsonObject.getDouble("inner");
		float outer = (float) jsonObject.getDouble("outer");
		int points = jsonObject.getInt("points");

		// Thumb 0 of the range slider is the inner depth and thumb 1 is the outer depth.
		final RangeSlider rsLength = view.findViewById(R.id.rangeslider2);
		final Slider slPoints = view.findViewById(R.id.slider3);

		final RangeSlider.OnChangeListener rangeChangeListener = new RangeSlider.OnChangeListener() {

				@Override
				public void onValueChange(RangeSlider slider, float value, boolean fromUser) {
					if (fromUser) {
						// Both listeners read the full control state, so moving either control
						// resends all three values.
						float inner = rsLength.getValues().get(0);
						float outer = rsLength.getValues().get(1);
						int points = (int) slPoints.getValue();
						updatePath(idx, jsonObject, jsLib, inner, outer, points);
					}
				}
			};

		final Slider.OnChangeListener changeListener = new Slider.OnChangeListener() {

				@Override
				public void onValueChange(Slider slider, float value, boolean fromUser) {
					if (fromUser) {
						float inner = rsLength.getValues().get(0);
						float outer = rsLength.getValues().get(1);
						int points = (int) slPoints.getValue();
						updatePath(idx, jsonObject, jsLib, inner, outer, points);
					}
				}
			};

		final RangeSlider.OnSliderTouchListener rangeTouchListener = new RangeSlider.OnSliderTouchListener() {

				@Override
				public void onStartTrackingTouch(RangeSlider slider) {
				}

				@Override
				public void onStopTrackingTouch(RangeSlider slider) {
                    // The path is already current from the change events, so releasing only
                    // refreshes the preview and records history.
                    updatePreview(idx, jsLib);
                    jsLib.saveHistory();
				}
			};

		final Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {

				@Override
				public void onStartTrackingTouch(Slider slider) {
				}

				@Override
				public void onStopTrackingTouch(Slider slider) {
					updatePreview(idx, jsLib);
					jsLib.saveHistory();
				}
			};

		UiHelper.setSliderChangeListener(slPoints, changeListener);

		// Replace the change listener previously registered for this range slider
		WeakHashMap changeListeners = UiHelper.sliderChangeListeners;
		RangeSlider.OnChangeListener previousChangeListener = (RangeSlider.OnChangeListener) changeListeners.get(rsLength);
		rsLength.removeOnChangeListener(previousChangeListener);
		rsLength.addOnChangeListener(rangeChangeListener);
		changeListeners.put(rsLength, rangeChangeListener);

		UiHelper.setSliderTouchListener(slPoints, touchListener);

		// Replace the touch listener previously registered for this range slider
		WeakHashMap touchListeners = UiHelper.sliderTouchListeners;
		RangeSlider.OnSliderTouchListener previousTouchListener = (RangeSlider.OnSliderTouchListener) touchListeners.get(rsLength);
		rsLength.removeOnSliderTouchListener(previousTouchListener);
		rsLength.addOnSliderTouchListener(rangeTouchListener);
		touchListeners.put(rsLength, rangeTouchListener);

		// Values are set last with fromUser false, so showing the stored shape sends no path
		// update.
		slPoints.setValue(points);
		rsLength.setValues(inner, outer);
	}

	@Override
	public void initObject(SvgTemplate template, JSONObject metadata) {
		super.initObject(template, metadata);
		try {
			// Both keys must exist; if either is missing, getDouble throws, and neither path nor
			// type is written before the snackbar shows.
			double scaleX = metadata.getDouble("scaleX");
			double scaleY = metadata.getDouble("scaleY");
			// The path is computed from the nested "metadata" object, which holds the zigzag's own
			// parameters.
			metadata.put("path", getPath(metadata.getJSONObject("metadata")));
			metadata.put("type", "path");
		} catch (JSONException e) {
			UiHelper.showSnackbarResId(context, R.string.svg_save_error, null);
		}
	}

    @Override
    public int getControlLayout() {
        return R.layout.svg_zigzag;
    }

}
