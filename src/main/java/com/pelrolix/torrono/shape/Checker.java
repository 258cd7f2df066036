/*
 * Draws a checkerboard of x columns and y rows over a width by height area as one SVG path. The
 * path holds only the tiles where row and column parity differ. initControl binds two sliders to
 * the counts. While dragging, each change posts a path update through delayedActionHelper. On
 * release, any pending post is cancelled and the final path is sent directly, with the preview
 * refresh and history save following in its callback.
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

public class Checker extends Shape {

  /**
   * One per Checker, shared by every change and touch handler this instance creates.
   */
  DelayedRunner delayedActionHelper = new DelayedRunner();

  public Checker(Context context, float width, float height, String name) {
    super(context, width, height, name);
  }

  @Override
  public int getControlLayout() {
    return R.layout.control_checker;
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
        jsLib.saveHistory();
      }
    });
  }

  @Override
  public void initControl(JsBridge jsLib, View contentView, JSONObject svgObject,
                          int pos) throws JSONException {
    super.initControl(jsLib, contentView, svgObject, pos);
    JSONObject metadata = svgObject.getJSONObject("metadata");
    int x = metadata.getInt("x");
    int y = metadata.getInt("y");

    Slider slX = contentView.findViewById(R.id.slider_x);
    Slider slY = contentView.findViewById(R.id.slider_y);

    Slider.OnChangeListener sliderHandler =
        new Slider.OnChangeListener() {

          @Override
          public void onValueChange(Slider slider, float value, boolean fromUser) {
            if (fromUser) {
              try {
                // Both sliders share this handler, so it reads both values rather than the value
                // argument. The cast truncates the float, so 3.0 becomes 3.
                metadata.put("x", (int) slX.getValue());
                metadata.put("y", (int) slY.getValue());

                // The path is built now, while metadata.toString() in the runnable is read when
                // that runs.
                final String path = getPath(metadata);

                delayedActionHelper.postDelayed(
                    new Runnable() {
                      @Override
                      public void run() {
                        jsLib.startCall("setObjectPath");
                        jsLib.appendInt(pos);
                        jsLib.appendString(path);
                        jsLib.appendString(metadata.toString());
                        jsLib.evaluate(null);
                      }
                    });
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
            // Cancels any change still pending in delayedActionHelper before the final path is
            // sent directly.
            delayedActionHelper.cancelPending();
            try {
              jsLib.startCall("setObjectPath");
              jsLib.appendInt(pos);
              jsLib.appendString(getPath(metadata));
              jsLib.appendString(metadata.toString());
              // The preview refresh and history save run in the callback, so they follow the final
              // setObjectPath.
              jsLib.evaluate(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                  jsLib.startCall("updateObjectPreview");
                  jsLib.appendInt(pos);
                  jsLib.evaluate(null);

                  jsLib.saveHistory();
                }
              });
            } catch (JSONException ex) {
              UiHelper.showSnackbarResId(context, R.string.error_internal, /* details= */ null);
            }
          }
        };

    UiHelper.setSliderChangeListener(slX, sliderHandler);
    UiHelper.setSliderChangeListener(slY, sliderHandler);
    UiHelper.setSliderTouchListener(slX, touchHandler);
    UiHelper.setSliderTouchListener(slY, touchHandler);

    // Set after the listeners are attached. Programmatic values report fromUser false and send
    // nothing.
    slX.setValue(x);
    slY.setValue(y);
  }

  @Override
  public void initObject(SvgTemplate template, JSONObject metadata) {
    super.initObject(template, metadata);

    try {
      // Path and type are added beside the nested metadata object. On a JSONException a snackbar
      // is shown instead.
      metadata.put("path", getPath(metadata.getJSONObject("metadata")));
      metadata.put("type", "path");
    } catch (JSONException ex) {
      UiHelper.showSnackbarResId(context, R.string.error_internal, /* details= */ null);
    }
  }

  public String getPath(JSONObject metadata) throws JSONException {
    int x = metadata.getInt("x");
    int y = metadata.getInt("y");
    // This is float division, so tiles can have fractional sizes. With x or y at 0 or below, the
    // loops never run and the path is empty.
    float tileWidth = width / x;
    float tileHeight = height / y;

    StringBuilder path = new StringBuilder();

    for (int i = 0; i < y; i++) {
      for (int j = 0; j < x; j++) {
        // True when i and j have different parity. Example: width 300, height 200, x 3, y 2 give
        // 100 by 100 tiles. Row 0 draws j = 1 as M100.00 0.00 L200.00 0.00 L200.00 100.00 L100.00
        // 100.00 Z, and row 1 draws j = 0 and j = 2.
        if (i % 2 == 0 && j % 2 != 0 || i % 2 != 0 && j % 2 == 0) {

          float x1 = (j* tileWidth);
          float y1 = (i*tileHeight);
          float x2 = (j*tileWidth) + tileWidth;
          float y2 = (i*tileHeight);
          float x3 = (j*tileWidth) + tileWidth;
          float y3 = (i*tileHeight) + tileHeight;
          float x4 = (j*tileWidth);
          float y4 = (i*tileHeight) + tileHeight;

          // Subpaths are joined with no space after Z, which SVG path syntax accepts.
          path.append (  String.format(Locale.US, "M%.2f %.2f " +
                  "L%.2f %.2f " +
                  "L%.2f %.2f " +
                  "L%.2f %.2f Z", x1, y1, x2, y2, x3, y3, x4, y4) ) ;
        }
      }
    }
    return path.toString();
  }
}
