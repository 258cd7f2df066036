/*
 * Builds a triangular chevron as an SVG path. The path is sized from a percentage in the metadata
 * and from the inherited width and height, and the matching canvas object is kept up to date
 * through JsBridge. getPath is the one place that turns metadata into geometry, and addObject,
 * initObject and the slider all use it. While the slider is dragged, each change rewrites the
 * shared metadata and posts a deferred path update. On release, the pending update is cancelled
 * and a final path, alignment, preview refresh and history save are sent.
 */
package com.pelrolix.torrono.shape;

import app.dialogs.DelayedRunner;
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

public class Chevron extends Shape {

	/**
	 * Shared by both slider listeners: drag changes are posted through it, and the release handler
	 * calls cancelPending on it before sending its own update.
	 */
	DelayedRunner delayedActionHelper = new DelayedRunner();

	public Chevron(Context context, float flagWidth, float flagHeight, String imagesUrl) {
		super(context, flagWidth, flagHeight, imagesUrl);
	}

	/**
	 * Returns one closed triangle whose base lies on the edge named by "orientation" and whose tip
	 * sits on the centre line, "width" percent of the way across. With width 300, height 200 and
	 * "left" at 50, the result is "M0 0 L0 200.00 L150.00 100.00 Z". Any other orientation returns
	 * an empty string.
	 */
	private String getPath(JSONObject metadata) throws JSONException {
		String orientation = metadata.getString("orientation");
		float chevronWidth = (float)metadata.getDouble("width");
		StringBuilder data = new StringBuilder();

		if ("left".equals(orientation)) {
			float actualWidth = (chevronWidth * width) / 100;
			// Locale.US keeps the decimal separator a dot in every device locale, so the numbers
			// stay valid path syntax.
			data.append(String.format(Locale.US, "M0 0 L0 %.2f L%.2f %.2f Z", height, actualWidth, height / 2));
		} else if ("right".equals(orientation)) {
			float actualWidth = (chevronWidth * width) / 100;
			data.append(String.format(Locale.US, "M%.2f 0 L%.2f %.2f L%.2f %.2f Z", width, width, height, width - actualWidth, height / 2));
		} else if ("top".equals(orientation)) {
			// For top and bottom the percentage is taken of the height.
			float actualHeight = (chevronWidth * height) / 100;
			data.append(String.format(Locale.US, "M0 0 L%.2f 0 L%.2f %.2f Z", width, width / 2, actualHeight));
		} else if ("bottom".equals(orientation)) {
			float actualHeight = (chevronWidth * height) / 100;
			data.append(String.format(Locale.US, "M0 %.2f L%.2f %.2f L%.2f %.2f Z", height, width, height, width / 2, height - actualHeight));
		}

		return data.toString();
	}

	/**
	 * The history snapshot is taken only in the callback, after the script has added the path.
	 */
	@Override
	public void addObject(final JsBridge jsLib, JSONObject metadata) throws JSONException {
		String path = getPath(metadata);
		String orientation = metadata.getString("orientation");
		float chevronWidth = (float)metadata.getDouble("width");

		jsLib.startCall("addPathObject");
		jsLib.appendString(path);
		jsLib.appendString(metadata.toString());
		jsLib.appendString(orientation);
		jsLib.evaluate(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				jsLib.saveHistory();
			}
		});
	}

	/**
	 * The metadata fetched here is captured by both listeners and changed in place, so objectInfo
	 * keeps the latest width.
	 */
	@Override
	public void initControl(final JsBridge jsLib, View view, JSONObject objectInfo, final int opIndex) throws JSONException {
		super.initControl(jsLib, view, objectInfo, opIndex);
		final JSONObject metadata = objectInfo.getJSONObject("metadata");
		float chevronWidth = (float)metadata.getDouble("width");

		final Slider slWide = (Slider) view.findViewById(R.id.slWide);

		Slider.OnChangeListener sliderListener = new Slider.OnChangeListener() {
			@Override
			public void onValueChange(Slider slider, float value, boolean fromUser) {
				// Changes that are not from the user, such as the setValue at the end of
				// initControl, send nothing.
				if (!fromUser) {
					return;
				}
				final float wide = slWide.getValue();
				try {
					metadata.put("width", wide);
					final String path = getPath(metadata);

					// The path is computed now but sent later; alignObject is chained in the
					// evaluate callback so it runs on the updated path.
					delayedActionHelper.postDelayed(new Runnable() {
						@Override
						public void run() {
							jsLib.startCall("setObjectPath");
							jsLib.appendInt(opIndex);
							jsLib.appendString(path);
							jsLib.appendString(metadata.toString());
							jsLib.appendBoolean(false);

							jsLib.evaluate(new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String value) {
									try {
										jsLib.startCall("alignObject");
										jsLib.appendInt(opIndex);
										jsLib.appendString(metadata.getString("orientation"));
										jsLib.evaluate(null);
									} catch (JSONException e) {
									}
								}
							});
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
				// Drops any drag update still waiting, then rebuilds the path from metadata, which
				// the change listener has already updated.
				delayedActionHelper.cancelPending();

				try {
					final String orientation = metadata.getString("orientation");

					jsLib.startCall("setObjectPath");
					jsLib.appendInt(opIndex);
					jsLib.appendString(getPath(metadata));
					jsLib.appendString(metadata.toString());

					jsLib.evaluate(new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							jsLib.startCall("alignObject");
							jsLib.appendInt(opIndex);
							jsLib.appendString(orientation);

							// History is saved only after alignment returns; updateObjectPreview
							// is issued right after, without waiting.
							jsLib.evaluate(new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String value) {
									jsLib.saveHistory();
								}
							});

							jsLib.startCall("updateObjectPreview");
							jsLib.appendInt(opIndex);
							jsLib.evaluate(null);
						}
					});
				} catch (JSONException e) {
					UiHelper.showSnackbarResId(context, R.string.guiError, null);
				}
			}
		};

		UiHelper.setSliderChangeListener(slWide, sliderListener);
		UiHelper.setSliderTouchListener(slWide, touchListener);

		// Set after the listeners are attached; the fromUser check keeps this call from sending an
		// update.
		slWide.setValue(chevronWidth);
	}

	@Override
	public void initObject(SvgTemplate svgTemplate, JSONObject objectInfo) {
		super.initObject(svgTemplate, objectInfo);
		try {
			JSONObject metadata = objectInfo.getJSONObject("metadata");
			String path = getPath(metadata);

			// Makes the stored description render as a plain path; a JSON error shows a snackbar
			// instead of propagating.
			objectInfo.put("path", path);
			objectInfo.put("type", "path");
		} catch (JSONException e) {
			UiHelper.showSnackbarResId(context, R.string.guiError, null);
		}
	}

	@Override
	public int getControlLayout() {
		return R.layout.control_shape_chevron;
	}
}
