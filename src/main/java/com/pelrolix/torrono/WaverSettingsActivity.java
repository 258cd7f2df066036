/*
 * Edits the flag-waver settings of the session named by the launching intent. onCreate loads them
 * into a WaverController, fills each dropdown and slider from it, and attaches listener objects
 * that receive this activity, whose fields are public. Going back calls saveAndFinish. It always
 * saves the settings and may replace the session's background image. It then finishes with
 * RESULT_OK or RESULT_CANCELED according to saved.
 */
package com.pelrolix.torrono;

import app.torrono.ui.DelegatingAdapter;
import app.torrono.ui.ToolbarActivity;
import app.torrono.ui.WaverButtonListener;
import app.torrono.ui.WaverController;
import app.torrono.ui.WaverSliderListener;

import app.dialogs.FlagUtils;
import app.dialogs.UiHelper;

import app.storage.StorageUtils;

import app.ui.alert.ItemClickDispatcher;
import app.ui.alert.SettingsItemClickListener;

import callback.ActivityResultHandler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WaverSettingsActivity extends ToolbarActivity {

  public WaverController controller;

  public String session;

  public MaterialAutoCompleteTextView backgroundView;

  /**
   * Chooses RESULT_OK over RESULT_CANCELED in saveAndFinish, and gates the background rewrite
   * there.
   */
  public boolean saved;

  /**
   * The background setting as read at open. saveAndFinish compares the current choice with it to
   * decide whether files change.
   */
  public String originalBackground;

  public final ActivityResultLauncher<Intent> launcher;

  public WaverSettingsActivity() {
    ActivityResultContracts.StartActivityForResult contract =
        new ActivityResultContracts.StartActivityForResult();
    // The Activity Result API requires registerForActivityResult to be called before the activity
    // reaches STARTED, and a constructor call satisfies that.
    launcher = registerForActivityResult(contract, new ActivityResultHandler(this));
  }

  @Override
  public final void onBackRequested() {
    // If writing the background throws IOException, finish is never reached. The activity stays
    // open with a snackbar and no result set.
    try {
      saveAndFinish();
    } catch (IOException ex) {
      UiHelper.showSnackbarResId(this, R.string.error_io, /* details= */ null);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_waver_settings);

    session = getIntent().getStringExtra("session");
    controller = new WaverController(session);
    // Must run before any getSetting call below, since they all read what it loaded.
    controller.loadSettings();

    bindDropdown(R.id.input_waver_hoisting,
        "A4J_HOISTING",
        WaverController.HOISTING_OPTIONS,
        controller.getSetting("A4J_HOISTING"));
    bindDropdown(R.id.input_waver_orientation,
        "A4J_ORIENTATION",
        WaverController.ORIENTATIONS,
        controller.getSetting("A4J_ORIENTATION"));

    bindDropdown(R.id.input_waver_pole_type,
        "A4J_POLE_TYPE",
        WaverController.POLE_TYPES,
        controller.getSetting("A4J_POLE_TYPE"));
    bindDropdown(R.id.input_waver_pole_material,
        "A4J_POLE_MATERIAL",
        WaverController.POLE_MATERIALS,
        controller.getSetting("A4J_POLE_MATERIAL"));

    // Captured before bindDropdown, so saveAndFinish can tell whether the user changed the
    // background.
    originalBackground = controller.getSetting("A4J_BACKGROUND_IMAGE");
    backgroundView = bindDropdown(R.id.input_waver_background,
        "A4J_BACKGROUND_IMAGE",
        WaverController.BACKGROUND_OPTIONS,
        originalBackground);

    bindDropdown(R.id.input_waver_time_step,
        "A4J_TIME_STEP",
        WaverController.TIME_STEP_OPTIONS,
        controller.getSetting("A4J_TIME_STEP"));

    bindDropdown(R.id.input_waver_fps_show,
        "A4J_FPS_SHOW",
        WaverController.FPS_OPTIONS,
        controller.getSetting("A4J_FPS_SHOW"));

    AutoCompleteTextView wallRotateView = bindDropdown(R.id.input_waver_wall_rotate,
        "A4J_WALL_ROTATE",
        WaverController.WALL_ROTATE_OPTIONS,
        controller.getSetting("A4J_WALL_ROTATE"));

    // Replaces the SettingsItemClickListener that bindDropdown installed, since a view keeps only
    // one item-click listener.
    wallRotateView.setOnItemClickListener(new ItemClickDispatcher(this, 3,
            wallRotateView));

    Slider windSpeedSlider = findViewById(R.id.slider_waver_wind_speed);
    // The stored string must parse as a float, or parseFloat throws. The Material Slider also
    // requires the value to lie within its range.
    windSpeedSlider.setValue(Float.parseFloat(controller.getSetting("A4J_WIND_SPEED")));
    windSpeedSlider.addOnSliderTouchListener(new WaverSliderListener(this, 0));

    Slider windAngleSlider = findViewById(R.id.slider_waver_wind_direction);
    windAngleSlider.setValue(
        Float.parseFloat(controller.getSetting("A4J_WIND_DIRECTION")));
    windAngleSlider.addOnSliderTouchListener(new WaverSliderListener(this, 1));

    AutoCompleteTextView windControlView = bindDropdown(R.id.input_waver_wind_control,
        "A4J_WIND_CONTROL",
        WaverController.WIND_CONTROL_OPTIONS,
        controller.getSetting("A4J_WIND_CONTROL"));
    // Again replaces the listener set by bindDropdown, this time with one that is given both wind
    // sliders.
    windControlView.setOnItemClickListener(
        new SettingsItemClickListener(this, windAngleSlider, windSpeedSlider, 1));

    // Example: when the stored wind control equals WIND_CONTROL_OPTIONS[0], both wind sliders
    // start disabled, and any other value enables them. A null setting would throw here.
    if (controller.getSetting("A4J_WIND_CONTROL").equals(
        WaverController.WIND_CONTROL_OPTIONS[0])) {
      windAngleSlider.setEnabled(false);
      windSpeedSlider.setEnabled(false);
    } else {
      windAngleSlider.setEnabled(true);
      windSpeedSlider.setEnabled(true);
    }

    MaterialButton windButtonTurnLeft =
        findViewById(R.id.button_waver_wind_turn_left);
    windButtonTurnLeft.setOnClickListener(new WaverButtonListener(this, 0));

    MaterialButton windButtonTurnRight =
        findViewById(R.id.button_waver_wind_turn_right);
    windButtonTurnRight.setOnClickListener(new WaverButtonListener(this, 1));

    Slider poleThickness = findViewById(R.id.slider_waver_pole_thickness);
    poleThickness.setLabelFormatter(new DelegatingAdapter(1, this));
    poleThickness.setValue(
        Float.parseFloat(controller.getSetting("A4J_POLE_THICKNESS")));
    poleThickness.addOnSliderTouchListener(new WaverSliderListener(this, 2));

    lifecycleHelper.bannerAdUnitId = "YOUR_WAVER_BANNER_AD_UNIT_ID";
    lifecycleHelper.loadBanner(findViewById(R.id.ad_container), 1);
  }

  public final MaterialAutoCompleteTextView bindDropdown(
      int viewId,
      String settingName,
      String[] values,
      String value) {
    MaterialAutoCompleteTextView inputOptions = findViewById(viewId);
    // options[i] is the display string for values[i], so the two arrays stay index-aligned. The
    // adapter shows options, while the listener gets the raw values.
    String[] options = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      String string = FlagUtils.getStringByName(this, values[i]);
      options[i] = string;
    }
    inputOptions.setAdapter(
        new ArrayAdapter<>(this,
            android.R.layout.simple_dropdown_item_1line,
            options));
    // Not focusable and with no cursor, so the field acts as a picker and cannot be typed into.
    inputOptions.setFocusable(false);
    inputOptions.setCursorVisible(false);
    // filter false keeps setText from running the ArrayAdapter filter. That filter would otherwise
    // narrow the list to entries matching the current text.
    inputOptions.setText(
        FlagUtils.getStringByName(this, value),
        /* filter= */ false);
    inputOptions.setOnItemClickListener(
        new SettingsItemClickListener(this, settingName, values, 2));
    return inputOptions;
  }

  /**
   * Settings are always saved. Background files change only when saved is set, the choice differs
   * from the one at open and is not "custom". Presets replace the file. "none" writes a
   * 1024x1024 black JPEG in their place. Other names leave files untouched.
   */
  public final void saveAndFinish() throws IOException {
    // Runs before the saved check, so settings persist even when the result is RESULT_CANCELED.
    controller.saveSettings();
    if (saved) {
      String backgroundName = controller.getSetting("A4J_BACKGROUND_IMAGE");

      if (!backgroundName.equals(originalBackground)
          && !backgroundName.equals("custom")) {
        if (backgroundName.equals("classic")) {
          StorageUtils
              .copyBackground(session, "bg-classic-1440x1080.jpg", /* force= */ true);
        } else if (backgroundName.equals("day")) {
          StorageUtils
              .copyBackground(session, "bg-blue-sky-1920x1080.jpg", /* force= */ true);
        } else if (backgroundName.equals("night")) {
          StorageUtils.copyBackground(session, "bg-night-sky-clouds-1920x1080.jpg",
              /* force= */ true);
        } else if (backgroundName.equals("none")) {
          File backgroundFile =
              StorageUtils.fileInDir(StorageUtils.getSavedDir(session) + "background.jpg");
          // Deleted first, then recreated by the stream below. If opening the stream fails,
          // IOException goes to the caller before finish is reached.
          backgroundFile.delete();

          FileOutputStream outputStream = new FileOutputStream(backgroundFile);
          try {
            Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
          } finally {
            // Closed in finally, so the stream is released even if compress or flush fails.
            outputStream.close();
          }
        }
      }

      // The result depends only on saved, not on whether any background file was written.
      setResult(Activity.RESULT_OK);
    } else {
      setResult(Activity.RESULT_CANCELED);
    }
    finish();
  }
}
