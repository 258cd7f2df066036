/*
 * Draws a diagonal band across a width by height area as an SVG path: one band, or two crossing
 * bands, depending on the orientation in the object's metadata. getPath builds the path.
 * addObject, initObject and the thickness slider in initControl pass it to the script side through
 * JsBridge by starting a call, appending arguments and evaluating it.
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

public class Bend extends Shape {

  public Bend(Context context, float width, float height, String name) {
    super(context, width, height, name);
  }

  @Override
  public int getControlLayout() {
    return R.layout.control_bend;
  }

  @Override
  public void addObject(JsBridge jsLib, JSONObject metadata) throws JSONException {
    String path = getPath(metadata);

    jsLib.startCall("addPathObject");
    jsLib.appendString(path);
    jsLib.appendString(metadata.toString());
    jsLib.evaluate(new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String s) {
        // Runs in the evaluate callback, so history is saved only after the script has added the
        // object.
        jsLib.saveHistory();
      }
    });
  }

  @Override
  public void initControl(JsBridge jsLib,
                          View contentView,
                          JSONObject svgObject,
                          int pos)
      throws JSONException {
    super.initControl(jsLib, contentView, svgObject, pos);
    JSONObject metadata = svgObject.getJSONObject("metadata");
    // Read as the float the slider stores, so the slider starts at the drawn thickness.
    float thickness = (float) metadata.getDouble("thickness");

    Slider slThickness = contentView.findViewById(R.id.slider_thickness);

    Slider.OnChangeListener sliderHandler =
        new Slider.OnChangeListener() {

          @Override
          public void onValueChange(Slider slider, float value, boolean fromUser) {
            if (fromUser) {
              try {
                // Writes into the metadata object taken from svgObject, so the stored thickness
                // changes in place and the next getPath call sees it.
                metadata.put("thickness", slThickness.getValue());

                jsLib.startCall("setObjectPath");
                jsLib.appendInt(pos);
                jsLib.appendString(getPath(metadata));
                jsLib.appendString(metadata.toString());
                jsLib.evaluate(null);
              } catch (JSONException ex) {
                UiHelper.showSnackbarResId(context, R.string.error_internal, /* details= */ null);
              }
            }
          }
        };

    Slider.OnSliderTouchListener touchHandler =
        new Slider.OnSliderTouchListener() {
          @Override
          public void onStartTrackingTouch(Slider slider) {}

          @Override
          public void onStopTrackingTouch(Slider slider) {
            // The preview refresh and history save happen once per release, while onValueChange
            // only resends the path.
            jsLib.startCall("updateObjectPreview");
            jsLib.appendInt(pos);
            jsLib.evaluate(null);

            jsLib.saveHistory();
          }
        };

    UiHelper.setSliderChangeListener(slThickness, sliderHandler);
    UiHelper.setSliderTouchListener(slThickness, touchHandler);

    // Set after the listeners are attached. A programmatic setValue reports fromUser false, so it
    // sends nothing to the script.
    slThickness.setValue(thickness);
  }

  @Override
  public void initObject(SvgTemplate template, JSONObject metadata) {
    super.initObject(template, metadata);

    try {
      // The argument holds a nested metadata object, and path and type are added beside it. On a
      // JSONException they are not added and a snackbar is shown.
      metadata.put("path", getPath(metadata.getJSONObject("metadata")));
      metadata.put("type", "path");
    } catch (JSONException ex) {
      UiHelper.showSnackbarResId(context, R.string.error_internal, /* details= */ null);
    }
  }

  public String getPath(JSONObject metadata) throws JSONException {
    float thickness = (float) metadata.getDouble("thickness");
    String orientation = metadata.getString("orientation");
    StringBuilder path = new StringBuilder();

    // thickness is a percentage of each side. Example: width 300, height 200, thickness 10 give
    // thicknessX 30 and thicknessY 20, so forward yields M270.00 0.00 L300.00 0.00 L300.00 20.00
    // L30.00 200.00 L0.00 200.00 L0.00 180.00 Z, a band from the top right corner to the bottom
    // left.
    float thicknessX = width * thickness / 100f;
    float thicknessY = height * thickness / 100f;
    // saltire matches both checks, so its path holds both subpaths. Any other orientation gives an
    // empty string.
    if ("forward".equals(orientation) || "saltire".equals(orientation)) {
      // Locale.US keeps a dot as the decimal separator whatever the device locale, as SVG path
      // data requires.
      path.append(String.format(Locale.US, "M%.2f %.2f ", width - thicknessX, 0f));
      path.append(String.format(Locale.US, "L%.2f %.2f ", width, 0f));
      path.append(String.format(Locale.US, "L%.2f %.2f ", width, thicknessY));
      path.append(String.format(Locale.US, "L%.2f %.2f ", thicknessX, height));
      path.append(String.format(Locale.US, "L%.2f %.2f ", 0f, height));
      path.append(String.format(Locale.US, "L%.2f %.2f ", 0f, height - thicknessY));
      path.append("Z");
    }
    if ("backward".equals(orientation) || "saltire".equals(orientation)) {
      path.append(String.format(Locale.US, "M%.2f %.2f ", thicknessX, 0f));
      path.append(String.format(Locale.US, "L%.2f %.2f ", width, height - thicknessY));
      path.append(String.format(Locale.US, "L%.2f %.2f ", width, height));
      path.append(String.format(Locale.US, "L%.2f %.2f ", width - thicknessX, height));
      path.append(String.format(Locale.US, "L%.2f %.2f ", 0f, thicknessY));
      path.append(String.format(Locale.US, "L%.2f %.2f ", 0f, 0f));
      path.append("Z");
    }

    return path.toString();
  }
}
