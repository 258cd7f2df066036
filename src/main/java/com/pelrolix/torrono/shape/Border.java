/*
 * Draws a frame around a width by height area as one SVG path of four strips. getPath builds the
 * path from the thickness in the object's metadata. addObject, initObject and the thickness slider
 * in initControl send that path to the script side through JsBridge, and the slider saves history
 * when released.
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

public class Border extends Shape {

  public Border(Context context, float width, float height, String name) {
    super(context, width, height, name);
  }

  @Override
  public void addObject(JsBridge jsLib, JSONObject metadata) {
    // getPath reports JSON errors itself and returns an empty string, which is why this method
    // declares no JSONException.
    String path = getPath(metadata);

    jsLib.startCall("addPathObject");
    jsLib.appendString(path);
    jsLib.appendString(metadata.toString());
    jsLib.evaluate(new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String s) {
        jsLib.saveHistory();
      }
    });
  }

  @Override
  public void initControl(JsBridge jsLib, View contentView, JSONObject svgObject,
                          int pos) throws JSONException {
    super.initControl(jsLib, contentView, svgObject, pos);
    JSONObject metadata = svgObject.getJSONObject("metadata");
    // Read as the float the slider stores, so the slider starts at the drawn thickness.
    float thickness = (float) metadata.getDouble("thickness");

    Slider slThickness = contentView.findViewById(R.id.slider_border_thickness);

    Slider.OnChangeListener sliderHandler =
        new Slider.OnChangeListener() {

          @Override
          public void onValueChange(Slider slider, float value, boolean fromUser) {
            if (fromUser) {
              try {
                // Updates the metadata taken from svgObject in place, so later getPath calls and
                // the stored object see the new thickness.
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
            jsLib.startCall("updateObjectPreview");
            jsLib.appendInt(pos);
            jsLib.evaluate(null);

            // History is saved on release rather than on every value change.
            jsLib.saveHistory();
          }
        };

    UiHelper.setSliderChangeListener(slThickness, sliderHandler);
    UiHelper.setSliderTouchListener(slThickness, touchHandler);

    // The attached listeners send nothing here, because a programmatic setValue reports fromUser
    // false.
    slThickness.setValue(thickness);
  }

  @Override
  public void initObject(SvgTemplate template, JSONObject svgObject) {
    super.initObject(template, svgObject);

    try {
      // Path and type are added beside the nested metadata. A JSONException leaves them unset and
      // shows a snackbar.
      svgObject.put("path", getPath(svgObject.getJSONObject("metadata")));
      svgObject.put("type", "path");
    } catch (JSONException ex) {
      UiHelper.showSnackbarResId(context, R.string.error_internal, /* details= */ null);
    }
  }

  @Override
  public int getControlLayout() {
    return R.layout.control_border;
  }

  private String getPath(JSONObject metadata) {
    try {
      // Unlike Bend, thickness here is an absolute length, not a percentage. Example: width 300,
      // height 200, thickness 10 give a top strip M0 0 L300.00 0 L300.00 10.00 L0 10.00 Z and a
      // bottom strip from 190 to 200. The left strip spans 0 to 10 across the full height, and the
      // right strip starts at 290. The side strips overlap the top and bottom ones at the corners.
      float thickness = (float) metadata.getDouble("thickness");
      return "M0 0 " + String.format(Locale.US, "L%.2f 0 ", width)
          + String.format(Locale.US, "L%.2f %.2f ", width, thickness)
          + String.format(Locale.US, "L0 %.2f Z ", thickness)
          + String.format(Locale.US, "M0 %.2f ", height - thickness)
          + String.format(Locale.US, "L%.2f %.2f ", width, height - thickness)
          + String.format(Locale.US, "L%.2f %.2f ", width, height)
          + String.format(Locale.US, "L0 %.2f Z ", height)
          + "M0 0 "
          + String.format(Locale.US, "L%.2f 0 ", thickness)
          + String.format(Locale.US, "L%.2f %.2f ", thickness, height)
          + String.format(Locale.US, "L0 %.2f Z ", height)
          + String.format(Locale.US, "M%.2f 0 ", width - thickness)
          + String.format(Locale.US, "L%.2f 0 ", width)
          + String.format(Locale.US, "L%.2f %.2f ", width, height)
          + String.format(Locale.US, "L%.2f %.2f Z ", width - thickness, height);
    } catch (JSONException ex) {
      UiHelper.showSnackbarResId(context, R.string.error_internal, /* details= */ null);
      return "";
    }
  }
}
