/*
 * Turns a cycle count and an amplitude percentage into an SVG sine-wave path and adds it as a
 * stroke object through the JsBridge. It also binds three sliders to a wave's nested metadata.
 * While a slider is dragged, each change rewrites that metadata and sends the new path through
 * delayedActionHelper. On release, any pending send is cancelled and the final path is sent at
 * once, followed by a preview refresh and a history save. Because getPath reads only "cycle" and
 * "amplitude", the same method serves both creating the wave and editing it.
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

import org.json.JSONException;
import org.json.JSONObject;

public class Wave extends Shape {

	/**
	 * Holds the deferred path update queued by the change listener, so the touch listener can
	 * cancel it when the drag ends.
	 */
	DelayedRunner delayedActionHelper = new DelayedRunner();	

	public Wave(Context context, float svgWidth, float svgHeight, String sessionId) {
		super(context, svgWidth, svgHeight, sessionId);
	}

    @Override
    public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
		String path = getPath(metadata);

		// Sends the path, the metadata as JSON text and the integer 4 to the page; history is
		// saved only after the page reports the call evaluated.
		jsLib.startCall("addStrokeObject");
		jsLib.appendString(path);
		jsLib.appendString(metadata.toString());
        jsLib.appendInt(4);
		jsLib.evaluate(
			new ValueCallback<String>() {

			@Override
			public void onReceiveValue(String s) {
				jsLib.saveHistory();
			}
		});
	}

    public String getPath(JSONObject metadata) throws JSONException {
		// Amplitude is a percentage of half the height, e.g. height 50 and amplitude 50 give 0.5 ×
		// 25 = 12.5 units.
		double amplitude = metadata.getDouble("amplitude") / 100.0 * (height / 2.0f);
		// Multiplying by 2πx later makes the wave complete exactly "cycle" periods across the
		// width, e.g. cycle 2, width 100 gives 4π at x = 100.
		float scale = (float) metadata.getInt("cycle") / width;

		// Samples five segments per unit of width, so each quadratic segment spans 0.2 units.
		float xMax = 5 * width;

		StringBuilder value = new StringBuilder();

        // The sine is shifted by π/2, which makes it a cosine, so the curve starts at its peak
        // below the centre line.
        value.append(String.format(Locale.US, "M0 %.2f ", height / 2f + amplitude));

        for (float x = 1; x <= xMax; x++) {
			double x0 = width * x / xMax;
			double y0 = (double) height / 2 + amplitude * Math.sin((2 * scale * Math.PI * x0) + Math.PI / 2);
			// The control point is the wave's own value halfway through the segment, not a true
			// tangent control, which is close enough at 0.2-unit segments.
			double xc = width * (x - 0.5f) / xMax;
			double yc = height / 2f + amplitude * Math.sin((2 * scale * Math.PI * xc) + Math.PI / 2);

			value.append(String.format(Locale.US, "Q%.2f %.2f %.2f %.2f ", xc, yc, x0, y0));
		}

		return value.toString();
	}
	
    @Override
    public void initControl(final JsBridge jsLib, View view, final JSONObject metadata, final int idx) throws JSONException {
        super.initControl(jsLib, view, metadata, idx);

		// The controls edit the nested "metadata" object; later listeners mutate this same
		// instance and send it back.
		JSONObject jsonObject = metadata.getJSONObject("metadata");
		
		int cycle = jsonObject.getInt("cycle");
		float amplitude = jsonObject.getInt("amplitude");
        float thickness = jsonObject.getInt("thickness");
		
		final Slider slX = view.findViewById(R.id.slider0);
		final Slider slY = view.findViewById(R.id.slider1);
		final Slider slT = view.findViewById(R.id.slider2);
		
		final Slider.OnChangeListener changeListener = new Slider.OnChangeListener() {

				@Override
				public void onValueChange(Slider slider, float value, boolean fromUser) {
					// Values set by code, such as the setValue calls at the end, arrive with
					// fromUser false and send nothing.
					if (fromUser) {
						try {
							// All three sliders are read on every change, so moving one still
							// writes the current values of the others.
							jsonObject.put("cycle", (int) slX.getValue());
							jsonObject.put("amplitude", slY.getValue());
							jsonObject.put("thickness", slT.getValue());
                            final String path = getPath(jsonObject);
                            // The path is built now from the current values, while the send to the
                            // page runs later through delayedActionHelper.
                            delayedActionHelper.postDelayed(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        jsLib.startCall("setObjectPath");
                                        jsLib.appendInt(idx);
                                        jsLib.appendString(path);
                                        jsLib.appendString(jsonObject.toString());
                                        jsLib.appendFloat(slT.getValue());
                                        jsLib.evaluate(null);
                                    }
                                }
                            );
						} catch (JSONException e) {
							UiHelper.showSnackbarResId(context, R.string.svg_save_error, null);
						}
					}
				}
			};

		Slider.OnSliderTouchListener touchListener = new Slider.OnSliderTouchListener() {

				@Override
				public void onStartTrackingTouch(Slider slider) {}

				@Override
				public void onStopTrackingTouch(Slider slider) {
					// Drops any still-queued drag update before sending the final state.
					delayedActionHelper.cancelPending();
					try {
						jsLib.startCall("setObjectPath");
						jsLib.appendInt(idx);
						jsLib.appendString(getPath(jsonObject));
						jsLib.appendString(jsonObject.toString());
                        jsLib.appendFloat(slT.getValue());
						jsLib.evaluate(
							new ValueCallback<String>() {

								@Override
								public void onReceiveValue(String s) {
									// Runs only after setObjectPath has been evaluated, so the
									// preview and the saved history reflect the final path.
									jsLib.startCall("updateObjectPreview");
									jsLib.appendInt(idx);
									jsLib.evaluate(null);
									jsLib.saveHistory();
								}
							});
					} catch (JSONException e) {
						UiHelper.showSnackbarResId(context, R.string.svg_save_error, null);
					}
				}
			};

		UiHelper.setSliderChangeListener(slX, changeListener);
		UiHelper.setSliderChangeListener(slY, changeListener);
		UiHelper.setSliderChangeListener(slT, changeListener);

		UiHelper.setSliderTouchListener(slX, touchListener);
		UiHelper.setSliderTouchListener(slY, touchListener);
		UiHelper.setSliderTouchListener(slT, touchListener);
		
		// Values are set after the listeners are attached, so the sliders open showing the stored
		// wave without a path update.
		slX.setValue(cycle);
		slY.setValue(amplitude);
		slT.setValue(thickness);
    }

    @Override
    public int getControlLayout() {
        return R.layout.svg_wave;
    }

}
