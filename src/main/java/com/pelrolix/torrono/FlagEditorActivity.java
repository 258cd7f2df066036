/*
 * Runs a flag editor whose canvas is a script page inside a WebView, driven by native menus,
 * dialogs and property panels. onCreate builds the WebView, exposes a JsBridge to the page as
 * "App", and each canvas change is sent as a bridge call, sometimes with a callback for the
 * script's result. loadSceneJson rescales a scene so its first object matches the size passed in
 * the intent, then sends initCanvas and loadFromJSON. The bind methods fill the panels for the
 * object at a layer index, wiring listener classes that carry that index and a kind number. A
 * translucent overlay (cl_webview) is shown during page work; while it is visible, back leaves at
 * once and only Home still works in the menu.
 */
package com.pelrolix.torrono;

import app.torrono.ui.EditorActionClickListener;
import app.torrono.ui.SaveResultCallback;
import app.torrono.ui.BridgeWebViewClient;
import app.torrono.ui.ChromeClient;
import app.torrono.ui.ObjectSliderListener;
import app.torrono.ui.SliderTouchListener;
import app.torrono.ui.ActionClickListener;
import app.torrono.ui.SliderDismissListener;
import app.torrono.ui.FlagEditorActionListener;
import app.torrono.ui.ObjectActionListener;
import app.torrono.ui.FlagActionClickListener;
import app.torrono.ui.VisibilityLockListener;
import app.torrono.ui.FlagEditorResultCallback;
import app.torrono.ui.ToggleListener;
import app.torrono.ui.SweepToggleListener;
import app.torrono.ui.ObjectPreviewCallback;
import app.torrono.ui.StepClickListener;
import app.torrono.ui.TextEditorActionListener;
import app.torrono.ui.TransformEditorListener;
import app.torrono.ui.CheckedIconListener;
import app.torrono.ui.TransformClickListener;
import app.torrono.ui.AlignScaleClickListener;
import app.torrono.ui.ScaleCenterListener;
import app.torrono.ui.ToolIconToggleListener;
import app.torrono.ui.ScaleSwitchListener;
import app.torrono.ui.DimensionEditorListener;
import app.torrono.ui.ToolbarActivity;
import app.torrono.ui.FlagEditorClickListener;
import app.torrono.ui.TextStyleToggleListener;
import app.torrono.ui.FlagEditorActionListener2;
import app.torrono.ui.FlagEditorCallbacks;
import app.torrono.ui.ExportDialogClickListener;
import app.torrono.ui.EditorCallbacks;
import app.torrono.ui.ScriptResultCallback;
import app.torrono.ui.ZoomControlListener;
import app.torrono.ui.CanvasControlListener;
import app.torrono.ui.PageLoadListener;

import app.dialogs.BackPressHandler;
import app.dialogs.JsBridge;
import app.dialogs.SvgTemplate;
import app.dialogs.FlagUtils;
import app.dialogs.UiHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrolix.torrono.shape.Shape;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import app.storage.StorageUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BackPressHandler so that onBackRequested decides between closing straight away and
 * asking the page whether the scene was edited.
 */
public class FlagEditorActivity extends ToolbarActivity implements BackPressHandler {

    /**
     * Returns the metadata "shape" only when it is "ring" or "block"; any other value, or no
     * metadata, gives the empty string, which callers read as "not one of these shapes". Throws
     * JSONException if metadata exists but holds no "shape".
     */
    public static String getShapeType(JSONObject obj) throws JSONException {
        if (obj.has("metadata")) {
            String type = obj.getJSONObject("metadata").getString("shape");
            if ("ring".equals(type) || "block".equals(type)) {
                return type;
            }
        }
        return "";
    }

    /**
     * Always used in the same order: startCall with a page function name, then the append calls
     * for its arguments in order, then evaluate with a result callback or null.
     */
    public JsBridge bridge;
    /**
     * Created in onCreate and placed in cv_container; the bridge holds the same instance.
     */
    public WebView webView;

    public View rootView;
    /**
     * Set to this at the start of onCreate; createShape and addShapeControls use it for the
     * package name and the inflater.
     */
    public FlagEditorActivity activity;
    /**
     * Built only when the intent has no "session" extra, otherwise it stays null; loadSceneJson
     * passes it to initCustomObjects on first load.
     */
    public SvgTemplate template;
    /**
     * Comes from the "session" extra or, on a first load, is set by loadSceneJson to the current
     * time in milliseconds. It is passed to every Shape and used to read the stored name on
     * rename.
     */
    public String sessionId;
    /**
     * Persisted under the "guidelines" key as "1" or "0", so it survives restarts.
     */
    public boolean guidelinesVisible;
    /**
     * Not persisted, so the grid starts hidden on every launch.
     */
    public boolean gridVisible;
    /**
     * Reset to 2048 each time the export dialog opens.
     */
    public int exportSize;
    /**
     * Starts at 100; the zoom dialog disables zoom-out and reset at 100 and zoom-in at 1000, so
     * the expected range is 100 to 1000.
     */
    public int zoomPercent;
    /**
     * Null until onCreateOptionsMenu runs.
     */
    public MenuItem undoItem;
    public MenuItem redoItem;
    /**
     * Kept as fields so onCreateOptionsMenu can restore the enabled state of undo and redo
     * whenever the menu is rebuilt.
     */
    public boolean canUndo;
    public boolean canRedo;
    /**
     * Width and height of the first scene object after loadSceneJson scales it; passed to every
     * Shape created by createShape.
     */
    public float canvasWidth;
    public float canvasHeight;
    /**
     * Requested canvas size from the "width" and "height" extras; loadSceneJson divides these by
     * the first object's normalized size to get the scale ratios.
     */
    public float intentWidth;
    public float intentHeight;
    public int lastIndex;
    /**
     * One shared callback (EditorCallbacks kind 1) attached to the failure snackbars in addShape
     * and createShape.
     */
    public final EditorCallbacks failureCallback = new EditorCallbacks(this, 1);

    // Palette
    public int activePaletteIndex = 0;

    /**
     * Each launcher has a FlagEditorResultCallback with its own kind from 0 to 6, and that number
     * is what tells the results apart; here only fifthResultLauncher is launched, for
     * FreeShapeActivity.
     */
    public final ActivityResultLauncher firstResultLauncher;
    public final ActivityResultLauncher secondResultLauncher;
    public final ActivityResultLauncher thirdResultLauncher;
    public final ActivityResultLauncher fourthResultLauncher;
    public final ActivityResultLauncher fifthResultLauncher;
    public final ActivityResultLauncher sixthResultLauncher;
    public final ActivityResultLauncher seventhResultLauncher;

    /**
     * Launchers are registered in the constructor because registerForActivityResult must run
     * before the activity reaches STARTED; a later registration throws IllegalStateException.
     */
    public FlagEditorActivity() {
        firstResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FlagEditorResultCallback(this, 0));
        secondResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FlagEditorResultCallback(this, 1));
        thirdResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FlagEditorResultCallback(this, 2));
        fourthResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FlagEditorResultCallback(this, 3));
        fifthResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FlagEditorResultCallback(this, 4));
        sixthResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FlagEditorResultCallback(this, 5));
        seventhResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FlagEditorResultCallback(this, 6));
    }

    /**
     * Every exit through finish first asks lifecycleHelper to show its second interstitial.
     */
    @Override
    public final void finish() {
        lifecycleHelper.showInterstitial2();
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before anything calls createShape or addShapeControls, which read the
        // package name and inflater through this field.
        activity = this;
        // Load guidelines setting from preferences
        Properties prop = StorageUtils.loadAppSettings();
        // Any value other than "1", or a missing key, leaves the guidelines hidden.
        guidelinesVisible = prop.getProperty("guidelines", "0").equals("1");

        // Initialize template
        sessionId = getIntent().getStringExtra("session");
        // With a session extra no template is built and the field stays null.
        if (sessionId == null) {
            template = new SvgTemplate(getIntent().getStringExtra("template"));
        }

        // Read canvas size from the intent
        intentWidth = getIntent().getFloatExtra("width", 0f);
        // A missing extra leaves 0f.
        intentHeight = getIntent().getFloatExtra("height", 0f);

        // Initialize parameters
        zoomPercent = 100;

        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_flag_editor);
        // Root view whose ViewTreeObserver gets the PageLoadListener further down.
        rootView = UiHelper.getRootView(this);

        ((MaterialButton) findViewById(R.id.button)).setOnClickListener(new CanvasControlListener(this, 4));

        // Shown before the WebView exists, so the editor starts covered and the menu handlers
        // ignore everything but Home until the overlay is hidden.
        showOverlay();

        // Initialize webview
        MaterialCardView cv_container = findViewById(R.id.cv_container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The WebView is created in code and fills cv_container through MATCH_PARENT layout
        // params.
        webView = new WebView(this);
        webView.setLayoutParams(layoutParams);
        cv_container.addView(webView);

        // The bridge gets its listener and WebView before being exposed; addJavascriptInterface
        // makes it reachable from page scripts as the global "App".
        bridge = new JsBridge();
        bridge.listener = this;
        bridge.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, "App");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowContentAccess(true);
        // BridgeWebViewClient kind 0 and ChromeClient both receive this activity.
        webView.setWebViewClient(new BridgeWebViewClient(0, this));
        webView.setWebChromeClient(new ChromeClient(this));

        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // OnGlobalLayoutListener callbacks fire on layout passes of the view tree, so
        // PageLoadListener can run more than once.
        observer.addOnGlobalLayoutListener(new PageLoadListener(this));

        lifecycleHelper.interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        // Loads the second interstitial ahead of time; finish later asks for it to be shown.
        lifecycleHelper.loadInterstitial2();
    }

    /**
     * Menu state is rebuilt from fields, because the menu can be created after guidelinesVisible,
     * canUndo or canRedo have changed.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flag_editor, menu);

        // Adjust the title of the toggle guidelines item
        MenuItem item = menu.findItem(R.id.item_guide_line);
        if (guidelinesVisible) {
            item.setTitle(R.string.hide_guidelines);
        } else {
            item.setTitle(R.string.show_guidelines);
        }

        // Stored so code elsewhere can enable or disable undo and redo after this point.
        undoItem = menu.findItem(R.id.item_undo);
        redoItem = menu.findItem(R.id.item_redo);
        undoItem.setEnabled(canUndo);
        redoItem.setEnabled(canRedo);
        return true;
    }

    /**
     * While the overlay is visible the activity closes without asking anything; otherwise the
     * page's isEdited result goes to ScriptResultCallback kind 0, which decides what happens next.
     */
    @Override
    public final void onBackRequested() {
        if (((ConstraintLayout) findViewById(R.id.cl_webview)).getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        // No arguments are appended; the call is evaluated at once with the callback.
        bridge.startCall("isEdited");
        bridge.evaluate(new ScriptResultCallback(this, 0));
    }

    /**
     * Each handled item returns true; unknown ids fall through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home is checked before the overlay test, so it works even while the page is busy.
        if (itemId == android.R.id.home) {
            onBackRequested();
            return true;
        }
        // Do nothing if the overlay is visible
        if (((ConstraintLayout) findViewById(R.id.cl_webview)).getVisibility() == View.VISIBLE) {
            // Every other item is swallowed while the overlay is up, which blocks overlapping
            // bridge calls.
            return true;
        }
        // Builds the zoom dialog; the views are looked up inside the inflated dialog, not in the
        // activity layout.
        if (itemId == R.id.ib_size) {
            // Get dialog view
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_editor_zoom, null);

            // Get views
            MaterialButton zoomInButton = dialogView.findViewById(R.id.btn_zoom_in);
            MaterialButton zoomOutButton = dialogView.findViewById(R.id.btn_zoom_out);
            MaterialButton resetZoomButton = dialogView.findViewById(R.id.btn_zoom_reset);
            View topRightButton = dialogView.findViewById(R.id.btn_top_right);
            View centerButton = dialogView.findViewById(R.id.btn_center);
            View topLeftButton = dialogView.findViewById(R.id.btn_top_left);
            View topCenterButton = dialogView.findViewById(R.id.btn_top_center);
            MaterialTextView titleView = dialogView.findViewById(R.id.tv_zoom);

            // Zoom-out and reset start disabled at 100 percent and zoom-in at 1000 percent; in
            // between all three stay enabled.
            if (zoomPercent == 100) {
                zoomOutButton.setEnabled(false);
                resetZoomButton.setEnabled(false);
            } else if (zoomPercent == 1000) {
                zoomInButton.setEnabled(false);
            }
            // For example, at 150 percent the title reads the canvas_zoom string followed by
            // "(150%)".
            titleView.setText(getString(R.string.canvas_zoom) + "(" + zoomPercent + "%)");

            // Kind 0 receives the buttons in the order zoom-out, reset, zoom-in, while kinds 1 and
            // 2 receive zoom-in, zoom-out, reset; keep these orders if the listener changes.
            zoomInButton.setOnClickListener(new ZoomControlListener(this, titleView, zoomOutButton, resetZoomButton, zoomInButton, 0));
            zoomOutButton.setOnClickListener(new ZoomControlListener(this, titleView, zoomInButton, zoomOutButton, resetZoomButton, 1));
            resetZoomButton.setOnClickListener(new ZoomControlListener(this, titleView, zoomInButton, zoomOutButton, resetZoomButton, 2));
            // The four anchor buttons use CanvasControlListener kinds 0 to 3; kind 4 is the
            // toolbar button wired in onCreate.
            topLeftButton.setOnClickListener(new CanvasControlListener(this, 0));
            topCenterButton.setOnClickListener(new CanvasControlListener(this, 1));
            topRightButton.setOnClickListener(new CanvasControlListener(this, 2));
            centerButton.setOnClickListener(new CanvasControlListener(this, 3));

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.app_Dialog);
            builder.setView(dialogView);
            Dialog dialog = builder.create();
            // UiHelper lays the dialog out as a bottom dialog before show; the export, opacity and
            // choose dialogs do the same.
            UiHelper.applyBottomDialogLayout(dialog);
            dialog.show();
            return true;
        }
        // Clearing goes through a confirmation dialog whose answer FlagEditorCallbacks handles.
        if (itemId == R.id.item_clear) {
            UiHelper.showDialog(this, getString(R.string.flag_clear),
                    getString(R.string.clear_tip), getString(R.string.clear), getString(R.string.Cancel), new FlagEditorCallbacks(this));
            return true;
        }
        // Export dialog: a size slider and four texture or wave chips, read only when Export is
        // pressed.
        if (itemId == R.id.item_design_svg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.app_Dialog);
            builder.setTitle(getString(R.string.export_title));
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_export, null);
            builder.setView(dialogView);
            // Every export dialog starts from 2048, whatever was chosen before.
            exportSize = 2048;
            Slider sizeSlider = dialogView.findViewById(R.id.slider_export_size);
            // FlagEditorCallbacks also serves as the slider's label formatter.
            sizeSlider.setLabelFormatter(new FlagEditorCallbacks(this));
            Chip firstChip = dialogView.findViewById(R.id.chip_texture_f);
            Chip secondChip = dialogView.findViewById(R.id.chip_texture_a);
            Chip thirdChip = dialogView.findViewById(R.id.chip_texture_w);
            Chip fourthChip = dialogView.findViewById(R.id.chip_wave);
            // The listener gets the slider and all four chips so it can read their state at click
            // time.
            builder.setPositiveButton(R.string.export, new ExportDialogClickListener(this, sizeSlider, firstChip, secondChip, thirdChip, fourthChip));
            builder.setNegativeButton(R.string.Cancel, null);
            Dialog dialog = builder.create();
            UiHelper.applyBottomDialogLayout(dialog);
            dialog.show();
            return true;
        }
        // Same as saveToGallery below.
        if (itemId == R.id.item_screenshot) {
            saveToGallery();
            return true;
        }
        // Asks the page for a 2048-pixel PNG of the canvas; SaveResultCallback gets true and
        // EditorCallbacks kind 0, while saveToGallery passes false and kind 2.
        if (itemId == R.id.item_save) {
            // Save flag
            showOverlay();
            EditorCallbacks callback = new EditorCallbacks(this, 0);
            showOverlay();
            // The overlay, shown just above, keeps the menu blocked while the render runs.
            bridge.startCall("canvasToPNG");
            bridge.appendInt(2048);
            bridge.evaluate(new SaveResultCallback(this, true, callback));
            return true;
        }
        // Opens a fixed documentation URL through FlagUtils.
        if (itemId == R.id.item_page) {
            FlagUtils.openUrl(this, "https://docs.example/editor-demo/");
            return true;
        }
        // Toggles the guidelines, updates the item title, tells the page and persists the new
        // state under the key onCreate reads.
        if (itemId == R.id.item_guide_line) {
            guidelinesVisible = !guidelinesVisible;
            if (guidelinesVisible) {
                item.setTitle(R.string.hide_guidelines);
            } else {
                item.setTitle(R.string.show_guidelines);
            }
            // Sends the new boolean to the page's setGuidelines with no result callback.
            bridge.startCall("setGuidelines");
            bridge.appendBoolean(guidelinesVisible);
            bridge.evaluate(null);
            if (guidelinesVisible) {
                // The snackbar appears only when turning guidelines on.
                UiHelper.showActionSnackbar(this, getString(R.string.align_to_guides));
            }
            // Reloads the whole settings file and changes only this key, so other stored settings
            // are written back unchanged.
            Properties propValues = StorageUtils.loadAppSettings();
            propValues.setProperty("guidelines", guidelinesVisible ? "1" : "0");
            // A failed write is ignored; the toggle still applies now but may not survive a
            // restart.
            try {
                StorageUtils.writeProperties("app.ini", propValues);
            } catch (IOException ignored) {
            }
            return true;
        }
        // Toggles the grid; unlike guidelines this state is not saved.
        if (itemId == R.id.item_grid_line) {
            gridVisible = !gridVisible;
            if (gridVisible) {
                item.setTitle(R.string.hide_grid);
            } else {
                item.setTitle(R.string.show_grid);
            }
            bridge.startCall("setGrid");
            bridge.appendString(gridVisible && StorageUtils.fileInDir("grid.png").exists() ? Uri.fromFile(StorageUtils.fileInDir("grid.png")).toString() : "");
            bridge.evaluate(null);
            return true;
        }
        // Prefills the rename dialog with the stored name of this session; EditorCallbacks kind 3
        // handles the answer.
        if (itemId == R.id.item_rename) {
            String path = StorageUtils.readName(this.sessionId);
            // Falls back to the "untitled" string when no name is stored.
            if (path == null) {
                path = getString(R.string.untitled);
            }
            UiHelper.showInputDialog(this, getString(R.string.rename), path, getString(R.string.flag_name), getString(R.string.Cancel), new EditorCallbacks(this, 3));
            return true;
        }
        // Shows the overlay, then asks the page to undo with no result callback.
        if (itemId == R.id.item_undo) {
            showOverlay();
            bridge.startCall("undo");
            bridge.evaluate(null);
            return true;
        }
        // Same pattern as undo, calling the page's redo.
        if (itemId == R.id.item_redo) {
            showOverlay();
            bridge.startCall("redo");
            bridge.evaluate(null);
            return true;
        }
        // Items not handled above, such as none of the ids listed, go to ToolbarActivity.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves flag.png and then geometry.json to the session folder; the editor closes once both
     * are written (DialogActionListener kind 26).
     */
    public final void saveToGallery() {
        // Same canvasToPNG call at 2048 as the save item, but SaveResultCallback gets false and
        // EditorCallbacks kind 2.
        EditorCallbacks callback = new EditorCallbacks(this, 2);
        showOverlay();
        bridge.startCall("canvasToPNG");
        bridge.appendInt(2048);
        bridge.evaluate(new SaveResultCallback(this, false, callback));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Walks the scene objects and, for each of type "custom", builds the Shape named by
     * metadata.shape and lets it set the object up from the template. Throws JSONException if such
     * an object lacks metadata.shape.
     */
    public final void initCustomObjects(SvgTemplate template, JSONArray objects, float canvasWidth, float canvasHeight) throws JSONException {
        for (int i = 0; i < objects.length(); i++) {
            JSONObject object = objects.getJSONObject(i);
            if ("custom".equals(object.getString("type"))) {
                String shapeType = object.getJSONObject("metadata").getString("shape");
                // A null result, after createShape has shown its snackbar, just skips this object.
                Shape shape = createShape(shapeType, canvasWidth, canvasHeight);
                if (shape != null) {
                    shape.initObject(template, object);
                }
            }
        }
    }

    /**
     * Adds a shape from the assets: its parameter JSON decides whether the free-shape editor opens
     * or a Shape class adds the object through the bridge.
     */
    public final void addShape(String assetPath) {
        try {
            // The parameter file sits beside the SVG name with ".svg" replaced by ".json", for
            // example "star.svg" becomes "shape/json/star.json".
            String content = StorageUtils.readAssetText("shape/json/" + assetPath.replace(".svg", ".json"));
            JSONObject params = new JSONObject(content);
            String shapeType = params.getString("shape");
            // The "diy" shape opens FreeShapeActivity through fifthResultLauncher instead of
            // adding anything now.
            if ("diy".equals(shapeType)) {
                Intent intent = new Intent(this, FreeShapeActivity.class);
                fifthResultLauncher.launch(intent);
            } else {
                Shape shape = createShape(shapeType, canvasWidth, canvasHeight);
                // If createShape returned null, this call throws and the catch below shows the
                // add-failure snackbar as well.
                shape.addObject(bridge, params);
            }
        } catch (Exception e) {
            // The exception's toString is appended to the message, and failureCallback is
            // attached.
            UiHelper.showSnackbar(this, getString(R.string.add_shape_failed) + e,
                    failureCallback);
        }
    }

    /**
     * Id is one index over fill entries followed by stroke entries; the chosen rgb is shown
     * through setObjectColor with no bridge call.
     */
    public final void selectPaletteColor(JSONObject object, int index, int Id) throws JSONException {
        JSONObject obj = object.getJSONObject("palette");
        JSONArray arrayFill = obj.getJSONArray("fill");
        JSONArray arrayStroke = obj.getJSONArray("stroke");
        String value;
        // Palette indexes run through the fill colors first, then the stroke colors
        if (Id < arrayFill.length()) {
            // For example, with 3 fill and 2 stroke entries, Id 4 reads stroke[1].
            value = arrayFill.getJSONObject(Id).getString("rgb");
        } else {
            value = arrayStroke.getJSONObject(Id - arrayFill.length()).getString("rgb");
        }
        // callbackFlag false means the page is not told; only the panel and the palette entry are
        // updated.
        setObjectColor(object, index, Id, value, false, false);
    }

    /**
     * INVISIBLE keeps the overlay's layout space; the checks elsewhere compare with VISIBLE, so
     * this state counts as hidden.
     */
    public final void hideOverlay() {
        ((ConstraintLayout) findViewById(R.id.cl_webview)).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a color in the panel and, when callbackFlag is set, sends it to the page; it then
     * writes the color into palette entry Id and updates the "n/size" counter.
     */
    public final void setObjectColor(JSONObject object, int index, int Id, String color, boolean callbackFlag, boolean isById) throws JSONException {
        ImageView colorView = findViewById(R.id.iv_feature_color);
        TextInputEditText colorEditor = findViewById(R.id.et_color);
        TextView titleView = findViewById(R.id.tv_palette);
        // Shown without "#" and in upper case, for example "#ff0000" becomes "FF0000".
        colorEditor.setText(color.replace("#", "").toUpperCase());
        colorView.setVisibility(View.VISIBLE);
        colorEditor.setVisibility(View.VISIBLE);
        try {
            // Color.parseColor throws IllegalArgumentException for unknown formats, for example
            // "none"; the method then returns with only the text shown, skipping the swatch, the
            // bridge call and the palette update.
            Color.parseColor(color);
        } catch (Exception ignored) {
            return;
        }
        colorView.setBackgroundColor(Color.parseColor(color));
        // FlagEditorClickListener kind 2 on the swatch gets the object, the color and the layer
        // index.
        colorView.setOnClickListener(new FlagEditorClickListener(this, object, color, index, 2));
        // The page receives the layer index, activePaletteIndex (not the Id argument), the color
        // and true; ObjectPreviewCallback gets isById and the index.
        if (callbackFlag) {
            bridge.startCall("setObjectColor2");
            bridge.appendInt(index);
            bridge.appendInt(activePaletteIndex);
            bridge.appendString(color);
            bridge.appendBoolean(true);
            bridge.evaluate(new ObjectPreviewCallback(this, isById, index));
        }
        // Objects without a palette only get the UI update.
        if (object.has("palette")) {
            JSONObject obj = object.getJSONObject("palette");
            JSONArray arrayFill = obj.getJSONArray("fill");
            JSONArray arrayStroke = obj.getJSONArray("stroke");
            int size = arrayFill.length() + arrayStroke.length();
            // For example, Id 0 with 3 fill and 2 stroke entries shows "1/5".
            titleView.setText((Id + 1) + "/" + size);
            if (Id < arrayFill.length()) {
                arrayFill.getJSONObject(Id).put("rgb", color);
            } else {
                arrayStroke.getJSONObject(Id - arrayFill.length()).put("rgb", color);
            }
        }
    }

    /**
     * Opens the opacity dialog for one object; sliding is handled by ObjectSliderListener kind 0
     * and the touch events by SliderTouchListener kind 0.
     */
    public static void showOpacityDialog(FlagEditorActivity activity, JSONObject object, int index) throws JSONException {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_opacity, null);
        // Missing opacity is written into the object as 1.0, so the listeners can rely on the key.
        if (!object.has("opacity")) {
            object.put("opacity", 1.0);
        }
        // Slider works in percent
        float opacity = (float) object.getDouble("opacity") * 100.0F;
        // The slider works in percent, for example opacity 0.45 becomes 45.
        Slider opacitySlider = dialogView.findViewById(R.id.slider_opacity);
        opacitySlider.setValue(opacity);
        opacitySlider.addOnChangeListener(new ObjectSliderListener(activity, object, index, 0));
        opacitySlider.addOnSliderTouchListener(new SliderTouchListener(activity, index, 0));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.app_Dialog);
        builder.setView(dialogView);
        String positiveText = activity.getString(R.string.done);
        // ActionClickListener kind 0 handles Done.
        ActionClickListener positiveListener = new ActionClickListener(0, activity);
        builder.setPositiveButton(positiveText, positiveListener);
        Dialog dialog = builder.create();
        // The dismiss listener gets the slider and the percentage it opened with.
        dialog.setOnDismissListener(new SliderDismissListener(activity, opacitySlider, opacity));
        UiHelper.applyBottomDialogLayout(dialog);
        dialog.show();
    }

    /**
     * Hides the soft keyboard for the view's window, then clears its focus.
     */
    public static void hideKeyboard(FlagEditorActivity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Clearing focus also stops the field from showing as active after the keyboard closes.
        view.clearFocus();
    }

    /**
     * Only calls saveHistory on the bridge.
     */
    public static void resetCanvas(FlagEditorActivity activity) {
        activity.bridge.saveHistory();
    }

    /**
     * Scales every object so the first object fills the intent's canvas size, then sizes the
     * canvas and loads the scene. On firstLoad it also creates a session folder and lets custom
     * shapes set themselves up from the template.
     */
    public static void loadSceneJson(FlagEditorActivity activity, String content, boolean firstLoad) throws JSONException {
        double zoomRatio = 0, widthRatio = 0, heightRatio = 0;
        // The new session id is the current time in milliseconds.
        if (firstLoad) {
            // Start a new session folder
            String sessionId = String.valueOf(System.currentTimeMillis());
            // Creates the session folder, with missing parents.
            StorageUtils.fileInDir(StorageUtils.getSavedDir(sessionId)).mkdirs();
            activity.sessionId = sessionId;
        }
        // Throws JSONException if the content is not an object with an "objects" array.
        JSONObject scene = new JSONObject(content);
        JSONArray objectList = scene.getJSONArray("objects");
        // An empty "objects" array makes this throw JSONException before any scaling.
        JSONObject firstObject = objectList.getJSONObject(0);
        // Scale all objects so that the first one (the flag background) fits the requested canvas size
        for (int i = 0; i < objectList.length(); i++) {
            JSONObject object = objectList.getJSONObject(i);
            // Missing scales default to 1 so the products below work.
            if (!object.has("scaleX")) {
                object.put("scaleX", 1);
            }
            if (!object.has("scaleY")) {
                object.put("scaleY", 1);
            }
            // The ratios are computed only from the first object and reused for all later ones, so
            // the first object must be the background.
            if (i == 0) {
                double width = object.getDouble("width") * object.getDouble("scaleX");
                double height = object.getDouble("height") * object.getDouble("scaleY");
                // Normalizes the longer side to 100. For example, a 300 by 200 first object gives
                // zoomRatio 100/300, about 0.333, so 100 by 66.67.
                if (width < height) {
                    zoomRatio = 100 / height;
                } else {
                    zoomRatio = 100 / width;
                }
                width *= zoomRatio;
                height *= zoomRatio;
                // Continuing the example with a requested 600 by 400, both ratios are 6, so
                // positions and scales grow by 0.333 times 6, which is 2.
                widthRatio = activity.intentWidth / width;
                heightRatio = activity.intentHeight / height;
            }
            // X values use widthRatio and Y values heightRatio, so a different aspect stretches
            // the scene: 300 by 200 sent to 600 by 600 scales x by 2 and y by 3.
            object.put("left", object.getDouble("left") * zoomRatio * widthRatio);
            object.put("top", object.getDouble("top") * zoomRatio * heightRatio);
            object.put("scaleX", zoomRatio * widthRatio * object.getDouble("scaleX"));
            object.put("scaleY", zoomRatio * heightRatio * object.getDouble("scaleY"));
        }
        // Re-read after the loop; the object was changed in place, so the values are the scaled
        // ones.
        firstObject = objectList.getJSONObject(0);
        // Width times the new scaleX works out to intentWidth, and the same holds for height, as
        // long as the first object's size and the ratios are non-zero.
        activity.canvasWidth = (float) (firstObject.getDouble("width") * firstObject.getDouble("scaleX"));
        activity.canvasHeight = (float) (firstObject.getDouble("height") * firstObject.getDouble("scaleY"));

        JsBridge bridge = activity.bridge;
        // The canvas is sized before the scene is loaded, with false as the third argument.
        bridge.startCall("initCanvas");
        bridge.appendFloat(activity.canvasWidth);
        bridge.appendFloat(activity.canvasHeight);
        bridge.appendBoolean(false);
        bridge.evaluate(null);

        // Custom shapes are set up only on first load, between initCanvas and loadFromJSON.
        if (firstLoad) {
            activity.initCustomObjects(activity.template, objectList, activity.canvasWidth, activity.canvasHeight);
        }

        bridge = activity.bridge;
        // Sends the rescaled scene; objectList is part of scene, so the edits above are included.
        bridge.startCall("loadFromJSON");
        bridge.appendString(scene.toString());
        bridge.appendBoolean(true);
        bridge.evaluate(null);
    }

    /**
     * Inflates a layout, appends it to the ll_sliders container and returns it so the caller can
     * wire its controls.
     */
    public static View addInflatedView(FlagEditorActivity activity, int layoutResId) {
        // With a null root, the layout params declared on the XML root are not applied, so the
        // container's defaults are used.
        View view = LayoutInflater.from(activity).inflate(layoutResId, null);
        LinearLayout container = activity.findViewById(R.id.ll_sliders);
        container.addView(view);
        return view;
    }

    /**
     * Fills the color section for one object: it hides every color control first, then shows the
     * change-picture button for images, palette arrows for multi-entry palettes, or the plain fill
     * and stroke color.
     */
    public final void bindColorSection(JSONObject object, int index) throws JSONException {
        TextView titleView = findViewById(R.id.tv_palette);
        ImageView prevBtn = findViewById(R.id.ib_previous);
        ImageView nextBtn = findViewById(R.id.ib_next);
        ImageView colorView = findViewById(R.id.iv_feature_color);
        TextInputEditText colorEditor = findViewById(R.id.et_color);
        MaterialButton imageButton = findViewById(R.id.btn_picture);

        // Hide color editor
        colorView.setVisibility(View.INVISIBLE);
        // Hiding everything first means controls from the previously selected object never stay
        // visible when the new one has none.
        colorEditor.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        prevBtn.setVisibility(View.INVISIBLE);
        nextBtn.setVisibility(View.INVISIBLE);
        imageButton.setVisibility(View.INVISIBLE);

        // Custom image shapes have no color controls
        String shapeType = getShapeType(object);
        // Ring and block shapes whose metadata type is "image" get no color controls; metadata
        // must then hold "type" or this throws.
        if (!shapeType.isEmpty()) {
            if (object.getJSONObject("metadata").getString("type").equals("image")) {
                return;
            }
        }

        // Choose main color
        activePaletteIndex = 0;

        // activePaletteIndex was reset to 0 just above, so each newly shown object starts on its
        // first palette entry.
        if ("image".equals(object.getString("type"))) {
            // Show change button
            imageButton.setVisibility(View.VISIBLE);
            String src = object.getString("src");
            imageButton.setOnClickListener(new EditorActionClickListener(this, src, index, 1));
        } else {
            // Palette objects show entries through selectPaletteColor, so the panel reflects the
            // palette rather than top-level fill or stroke.
            if (object.has("palette")) {
                JSONObject palette = object.getJSONObject("palette");
                JSONArray fillArray = palette.getJSONArray("fill");
                JSONArray strokeArray = palette.getJSONArray("stroke");
                int fillLength = fillArray.length();
                int strokeLength = strokeArray.length();
                int paletteSize = fillLength + strokeLength;
                // An empty palette returns with everything hidden and no color-editor listener
                // set.
                if (paletteSize == 0) {
                    return;
                }
                // The arrows and counter appear only with two or more entries; both
                // StepClickListeners get the palette size.
                if (paletteSize > 1) {
                    prevBtn.setOnClickListener(new StepClickListener(this, paletteSize, object, index, 0));
                    nextBtn.setOnClickListener(new StepClickListener(this, paletteSize, object, index, 1));
                    titleView.setVisibility(View.VISIBLE);
                    prevBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.VISIBLE);
                }
                // Starts on entry 0.
                selectPaletteColor(object, index, activePaletteIndex);
            } else {
                String fillColor;
                String strokeColor;
                // Empty or missing fill and stroke values are skipped.
                if (object.has("fill")) {
                    fillColor = object.getString("fill");
                    if (fillColor != null && fillColor.length() > 0) {
                        setObjectColor(object, index, activePaletteIndex, fillColor, false, false);
                    }
                }
                // When both fill and stroke are set, this call runs last, so the editor ends up
                // showing the stroke.
                if (object.has("stroke")) {
                    strokeColor = object.getString("stroke");
                    if (strokeColor != null && strokeColor.length() > 0) {
                        setObjectColor(object, index, activePaletteIndex, strokeColor, false, false);
                    }
                }
            }
            // Set for every non-image object that gets this far, with or without a palette.
            colorEditor.setOnEditorActionListener(new TextEditorActionListener(this, colorEditor, object, index));
        }
    }

    /**
     * Adds an emblem SVG straight to the canvas, or, for any other type, opens a chooser for a
     * template file.
     */
    public final void addCustomObject(String customType, String fileName) {
        // "emblem" names a file at the asset root, "aemblem" one under aemblem/svg; both are added
        // with "#000000" and differ only in the ScriptResultCallback kind, 1 or 2.
        if ("emblem".equals(customType)) {
            String url = "file:///android_asset/" + fileName;
            bridge.startCall("addSvgObject");
            bridge.appendString(url);
            bridge.appendString("#000000");
            bridge.evaluate(new ScriptResultCallback(this, 1));
        } else if ("aemblem".equals(customType)) {
            String url = "file:///android_asset/aemblem/svg/" + fileName;
            bridge.startCall("addSvgObject");
            bridge.appendString(url);
            bridge.appendString("#000000");
            bridge.evaluate(new ScriptResultCallback(this, 2));
        } else {
            // Any other type is treated as a template file name.
            SvgTemplate selectedTemplate = new SvgTemplate(fileName);
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.app_Dialog).create();
            dialog.setTitle(R.string.choose);
            String negativeText = getString(R.string.Cancel);
            // A null listener still closes the dialog when Cancel is pressed, because AlertDialog
            // buttons dismiss by default.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);

            LinearLayout container = new LinearLayout(this);
            // setPadding takes raw pixels, not dp.
            container.setPadding(20, 20, 20, 20);
            container.setOrientation(LinearLayout.VERTICAL);
            MaterialButton addButton = new MaterialButton(this, null);
            addButton.setText(R.string.add);
            // The three buttons use FlagEditorActionListener2 kinds 0, 1 and 2, each given the
            // template and the dialog.
            addButton.setOnClickListener(new FlagEditorActionListener2(this, selectedTemplate, dialog, 0));
            MaterialButton customizeButton = new MaterialButton(this, null);
            customizeButton.setText(R.string.customize);
            customizeButton.setOnClickListener(new FlagEditorActionListener2(this, selectedTemplate, dialog, 1));
            MaterialButton pathButton = new MaterialButton(this, null);
            pathButton.setText(R.string.copy_path);
            pathButton.setOnClickListener(new FlagEditorActionListener2(this, selectedTemplate, dialog, 2));

            // The Add button appears only when the template has an emblem; Customize and Copy path
            // always appear.
            if (selectedTemplate.hasEmblem) {
                container.addView(addButton);
            }
            container.addView(customizeButton);
            container.addView(pathButton);
            // Use the button list as the dialog's custom view
            dialog.setView(container);
            // The button list is the dialog's custom view, laid out as a bottom dialog.
            UiHelper.applyBottomDialogLayout(dialog);
            dialog.show();
        }
    }

    /**
     * Sets up layer ordering, delete, picture, visibility and lock for the object at index, where
     * index 0 is treated as the background.
     */
    public final void bindLayerButtons(JSONObject object, int index) throws JSONException {
        // The last-index check compares against the number of layer thumbnails.
        int childCount = ((LinearLayout) findViewById(R.id.layers)).getChildCount();
        // True when the object is not a ring or block shape; only then is the picture button
        // enabled.
        boolean isShape = getShapeType(object).isEmpty();
        MaterialButton topButton = findViewById(R.id.btn_top);
        MaterialButton upButton = findViewById(R.id.btn_up);
        MaterialButton backButton = findViewById(R.id.btn_back);
        MaterialButton bottomButton = findViewById(R.id.btn_bottom);
        MaterialButton deleteButton = findViewById(R.id.btn_delete);
        MaterialButton pictureButton = findViewById(R.id.btn_image);
        // Enable items by default
        topButton.setEnabled(true);
        upButton.setEnabled(true);
        bottomButton.setEnabled(true);
        backButton.setEnabled(true);
        deleteButton.setEnabled(true);
        pictureButton.setEnabled(isShape);
        // Disable items
        if (index == 0) {
            // Index 0 cannot go to the top, up or back, nor take a picture, but bottom and delete
            // stay enabled.
            topButton.setEnabled(false);
            upButton.setEnabled(false);
            backButton.setEnabled(false);
            pictureButton.setEnabled(false);
        }
        if (index == 1) {
            // Index 1 cannot go up.
            upButton.setEnabled(false);
        }
        // childCount is the number of layer thumbnails, so index childCount - 1 cannot go to the
        // top.
        if (index == childCount - 1) {
            topButton.setEnabled(false);
        }

        // ObjectActionListener kinds 0 to 3 are top, up, back and bottom; kinds 4 and 5 are used
        // for the flips in bindTextControls and bindRotationControls.
        topButton.setOnClickListener(new ObjectActionListener(this, index, 0));
        upButton.setOnClickListener(new ObjectActionListener(this, index, 1));
        backButton.setOnClickListener(new ObjectActionListener(this, index, 2));
        bottomButton.setOnClickListener(new ObjectActionListener(this, index, 3));
        pictureButton.setOnClickListener(new FlagEditorActionListener(this, index, 0));
        // Delete gets the whole object as well as its index.
        deleteButton.setOnClickListener(new FlagActionClickListener(this, object, index));

        // Add visibility and lock
        MaterialSwitch ms_visible = findViewById(R.id.ms_visible);
        // The switches show the inverse: checked means visible is false, or for the lock switch,
        // hasControls is false. Each listener is attached before setChecked, so a state change
        // here calls it for this index.
        ms_visible.setOnCheckedChangeListener(new VisibilityLockListener(this, index, 0));
        ms_visible.setChecked(!object.getBoolean("visible"));
        MaterialSwitch ms_lock = findViewById(R.id.ms_lock);
        ms_lock.setOnCheckedChangeListener(new VisibilityLockListener(this, index, 1));
        ms_lock.setChecked(!object.getBoolean("hasControls"));
        // The background's lock switch is disabled.
        if (index == 0) {
            ms_lock.setEnabled(false);
        } else {
            ms_lock.setEnabled(true);
        }
    }

    /**
     * Shows the overlay at a fixed alpha of 0xD0 (208 of 255, about 82 percent), keeping the RGB
     * of the current background color.
     */
    public final void showOverlay() {
        View overlay = findViewById(R.id.cl_webview);
        Drawable background = overlay.getBackground();
        if (background instanceof ColorDrawable) {
            // For example, a background of 0xFF121212 becomes 0xD0121212; a background that is not
            // a ColorDrawable is left as it is.
            int rgbColor = ((ColorDrawable) background).getColor() & 0x00FFFFFF;
            overlay.setBackgroundColor(0xD0000000 | rgbColor);
        }
        // VISIBLE is the state the back and menu handlers check.
        overlay.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the position panel: left and top editors, four anchor buttons with an align switch,
     * and six align buttons.
     */
    public final void bindPositionControls(JSONObject object, int index) throws JSONException {
        // Objects with hasControls false, that is locked ones, hide the panel; the scale, skew and
        // rotation panels follow the same rule.
        if (!object.getBoolean("hasControls")) {
            findViewById(R.id.position_group).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.position_group).setVisibility(View.VISIBLE);

        // Get original values
        float left = (float) object.getDouble("left");
        float top = (float) object.getDouble("top");
        TextInputEditText leftEditText = findViewById(R.id.et_left);
        TextInputEditText topEditText = findViewById(R.id.et_top);
        // One TransformEditorListener kind 0 serves both fields and gets the starting values.
        TransformEditorListener listener = new TransformEditorListener(this, leftEditText, left, topEditText, top, index, 0);
        leftEditText.setOnEditorActionListener(listener);
        topEditText.setOnEditorActionListener(listener);
        // Locale.US keeps "." as the decimal separator whatever the device locale, for example
        // 12.5 becomes "12.50".
        leftEditText.setText(String.format(Locale.US, "%.2f", left));
        topEditText.setText(String.format(Locale.US, "%.2f", top));

        MaterialButton top_left = findViewById(R.id.btn_top_left);
        MaterialButton top_center = findViewById(R.id.btn_top_center);
        MaterialButton top_right = findViewById(R.id.btn_top_right);
        MaterialButton center = findViewById(R.id.btn_center);
        MaterialSwitch ms_align = findViewById(R.id.ms_align);
        // CheckedIconListener kind 0 changes the anchor icons when the align switch flips;
        // TransformClickListener also reads the switch.
        ms_align.setOnCheckedChangeListener(new CheckedIconListener(this, top_left, top_center, center, top_right, 0));
        // One listener instance is registered on all four anchor buttons.
        TransformClickListener alignListener = new TransformClickListener(this, top_left, top_center, index, ms_align, top_right, 0);
        top_left.setOnClickListener(alignListener);
        top_center.setOnClickListener(alignListener);
        top_right.setOnClickListener(alignListener);
        center.setOnClickListener(alignListener);

        MaterialButton alignTop = findViewById(R.id.btn_align_top);
        MaterialButton alignMiddle = findViewById(R.id.btn_align_middle);
        MaterialButton alignBottom = findViewById(R.id.btn_align_bottom);
        MaterialButton alignLeft = findViewById(R.id.btn_align_left);
        MaterialButton alignCenter = findViewById(R.id.btn_align_center);
        MaterialButton alignRight = findViewById(R.id.btn_align_right);
        // One AlignScaleClickListener kind 0 is registered on all six align buttons, which are
        // also passed to it.
        AlignScaleClickListener allSizeListener = new AlignScaleClickListener(this, alignTop, alignMiddle, alignBottom, alignLeft, alignCenter, alignRight, index, 0);
        alignTop.setOnClickListener(allSizeListener);
        alignMiddle.setOnClickListener(allSizeListener);
        alignBottom.setOnClickListener(allSizeListener);
        alignLeft.setOnClickListener(allSizeListener);
        alignCenter.setOnClickListener(allSizeListener);
        alignRight.setOnClickListener(allSizeListener);
    }

    /**
     * Fills the scale panel: the keep-center switch, six step buttons, six fraction buttons, the
     * keep-proportion switch and the width and height editors.
     */
    public final void bindScaleControls(JSONObject object, int index) throws JSONException {
        if (!object.getBoolean("hasControls")) {
            findViewById(R.id.scale_group).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.scale_group).setVisibility(View.VISIBLE);

        // Keep center
        ((MaterialSwitch) findViewById(R.id.ms_center)).setOnCheckedChangeListener(new ScaleCenterListener(this));

        // Align
        MaterialButton top_left = findViewById(R.id.btn_scale_up);
        MaterialButton middle_left = findViewById(R.id.btn_middle_left);
        MaterialButton bottom_left = findViewById(R.id.btn_bottom_left);
        MaterialButton top_right = findViewById(R.id.btn_scale_x_down);
        MaterialButton middle_right = findViewById(R.id.btn_middle_right);
        MaterialButton bottom_right = findViewById(R.id.btn_bottom_right);
        // Check listener
        ((MaterialSwitch) findViewById(R.id.ms_scale_icons)).setOnCheckedChangeListener(new ToolIconToggleListener(this, top_left, middle_right, bottom_left, middle_left, bottom_right, top_right));
        // Click listener
        AlignScaleClickListener alignClickListener;
        // Kind 1 handles the step buttons; ToolIconToggleListener above takes the same six buttons
        // in a different order, so keep both orders when editing.
        alignClickListener = new AlignScaleClickListener(this, top_left, middle_left, bottom_left, top_right, middle_right, bottom_right, index, 1);
        top_left.setOnClickListener(alignClickListener);
        middle_left.setOnClickListener(alignClickListener);
        bottom_left.setOnClickListener(alignClickListener);
        top_right.setOnClickListener(alignClickListener);
        middle_right.setOnClickListener(alignClickListener);
        bottom_right.setOnClickListener(alignClickListener);

        // All size
        MaterialButton alignTop = findViewById(R.id.btn_width_100);
        MaterialButton alignMiddle = findViewById(R.id.btn_width_50);
        MaterialButton alignBottom = findViewById(R.id.btn_width_33);
        MaterialButton alignLeft = findViewById(R.id.btn_height_100);
        MaterialButton alignCenter = findViewById(R.id.btn_height_50);
        MaterialButton alignRight = findViewById(R.id.btn_height_33);
        // Kind 2 handles the fraction buttons, which reuse the align* variable names.
        AlignScaleClickListener allSizeListener = new AlignScaleClickListener(this, alignTop, alignMiddle, alignBottom, alignLeft, alignCenter, alignRight, index, 2);
        alignTop.setOnClickListener(allSizeListener);
        alignMiddle.setOnClickListener(allSizeListener);
        alignBottom.setOnClickListener(allSizeListener);
        alignLeft.setOnClickListener(allSizeListener);
        alignCenter.setOnClickListener(allSizeListener);
        alignRight.setOnClickListener(allSizeListener);

        // Keep proportion switch
        MaterialSwitch proportion = findViewById(R.id.ms_proportion);
        // ScaleSwitchListener receives the fraction and step buttons and the layer index.
        proportion.setOnCheckedChangeListener(new ScaleSwitchListener(this, alignTop, alignLeft, alignMiddle, alignCenter, alignBottom, alignRight, bottom_left, middle_right, top_right, bottom_right, index));
        // Tells the page the current keep-proportion state for this layer each time the panel is
        // bound, with true as the last argument.
        bridge.startCall("setObjectScaleRatio");
        bridge.appendInt(index);
        bridge.appendBoolean(proportion.isChecked());
        bridge.appendBoolean(true);
        bridge.evaluate(null);

        // size control
        TextInputEditText widthEditText = findViewById(R.id.et_width);
        TextInputEditText heightEditText = findViewById(R.id.et_height);
        // Size is width times scale, for example width 200 with scaleX 1.5 shows "300.00".
        float originalWidth = (float) (object.getDouble("width") * object.getDouble("scaleX"));
        float originalHeight = (float) (object.getDouble("height") * object.getDouble("scaleY"));
        // DimensionEditorListener gets the proportion switch so it can read its state when an edit
        // is done.
        DimensionEditorListener dimensionEditorListener = new DimensionEditorListener(this, widthEditText, originalWidth, heightEditText, originalHeight, index, proportion);
        widthEditText.setOnEditorActionListener(dimensionEditorListener);
        heightEditText.setOnEditorActionListener(dimensionEditorListener);
        widthEditText.setText(String.format(Locale.US, "%.2f", originalWidth));
        heightEditText.setText(String.format(Locale.US, "%.2f", originalHeight));
    }

    /**
     * Fills the skew panel with the same pattern as position: two editors and four anchor buttons
     * with an align switch, using kind 1.
     */
    public final void bindSkewControls(JSONObject object, int index) throws JSONException {
        if (!object.getBoolean("hasControls")) {
            findViewById(R.id.skew_group).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.skew_group).setVisibility(View.VISIBLE);

        // Throws JSONException if skewX or skewY is missing.
        float skewX = (float) object.getDouble("skewX");
        float skewY = (float) object.getDouble("skewY");
        TextInputEditText skewXEditText = findViewById(R.id.et_skew_x);
        TextInputEditText skewYEditText = findViewById(R.id.et_skew_y);
        // Kind 1 of TransformEditorListener, shared by both fields.
        TransformEditorListener editTextListener = new TransformEditorListener(this, skewXEditText, skewX, skewYEditText, skewY, index, 1);
        skewXEditText.setOnEditorActionListener(editTextListener);
        skewYEditText.setOnEditorActionListener(editTextListener);
        skewXEditText.setText(String.format(Locale.US, "%.2f", skewX));
        skewYEditText.setText(String.format(Locale.US, "%.2f", skewY));

        MaterialButton top_left = findViewById(R.id.btn_top_left3);
        MaterialButton top_center = findViewById(R.id.btn_top_center3);
        MaterialButton top_right = findViewById(R.id.btn_top_right3);
        MaterialButton center = findViewById(R.id.btn_center3);
        MaterialSwitch ms_align = findViewById(R.id.ms_align3);
        // Kind 1 of CheckedIconListener and TransformClickListener, on the skew panel's own button
        // ids.
        ms_align.setOnCheckedChangeListener(new CheckedIconListener(this, top_left, top_center, center, top_right, 1));
        TransformClickListener allListener = new TransformClickListener(this, top_left, top_center, index, ms_align, top_right, 1);
        top_left.setOnClickListener(allListener);
        top_center.setOnClickListener(allListener);
        top_right.setOnClickListener(allListener);
        center.setOnClickListener(allListener);
    }

    /**
     * Fills the rotation panel: a slider with minus and plus buttons, a degree label, flip-X and
     * two align buttons.
     */
    public final void bindRotationControls(JSONObject object, int index) throws JSONException {
        if (!object.getBoolean("hasControls")) {
            findViewById(R.id.rotation_group).setVisibility(View.GONE);
            return;
        }
        TextView rotationValue = findViewById(R.id.tv_slider_item_name5);
        findViewById(R.id.rotation_group).setVisibility(View.VISIBLE);

        // Rotation
        int angle = (int) object.getDouble("angle");
        // The angle is truncated to an int, for example 45.7 becomes 45.
        Slider heightSlider = findViewById(R.id.slider_item5);
        // The change and touch listeners are attached before setValue, so setting this object's
        // angle can call the change listener.
        UiHelper.setSliderChangeListener(heightSlider, new ObjectSliderListener(this, rotationValue, index, 1));
        UiHelper.setSliderTouchListener(heightSlider, new SliderTouchListener(this, index, 2));
        // The slider takes the integer angle.
        heightSlider.setValue(angle);
        // Listen on the buttons as well
        ((ImageView) findViewById(R.id.ib_decrease5)).setOnClickListener(new FlagEditorClickListener(this, heightSlider, rotationValue, index, 0));
        ((ImageView) findViewById(R.id.ib_increase5)).setOnClickListener(new FlagEditorClickListener(this, heightSlider, rotationValue, index, 1));

        // For example "45°".
        rotationValue.setText(angle + "°");
        // Flip
        ((MaterialButton) findViewById(R.id.btn_flip_x)).setOnClickListener(new ObjectActionListener(this, index, 5));
        // Flip-X is ObjectActionListener kind 5; the text panel's flip-Y is kind 4.
        MaterialButton alignHorizontal = findViewById(R.id.btn_align_horizontal);
        View alignVertical = findViewById(R.id.btn_align_vertical);
        // One FlagActionClickListener serves both align buttons and gets the horizontal one.
        FlagActionClickListener listener = new FlagActionClickListener(this, index, alignHorizontal);
        alignHorizontal.setOnClickListener(listener);
        alignVertical.setOnClickListener(listener);
    }

    /**
     * Fills the text panel for text objects only: content, size, bold, italic, underline, flip-Y,
     * bend, clockwise and four align buttons.
     */
    public final void bindTextControls(JSONObject object, int index) throws JSONException {
        if (!object.getString("type").equals("text")) {
            findViewById(R.id.text_group).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.text_group).setVisibility(View.VISIBLE);

        TextInputEditText textEditText = findViewById(R.id.et_text);
        TextInputEditText sizeEditText = findViewById(R.id.et_size);
        Chip checkBold = findViewById(R.id.checkBold);
        Chip checkItalic = findViewById(R.id.checkItalic);
        Chip checkLine = findViewById(R.id.checkLine);
        String text = object.getString("text");
        String textSize = object.getString("fontSize");
        // Missing style keys are written into the object, so the toggles and the reads below
        // always find a value.
        if (!object.has("fontWeight")) {
            object.put("fontWeight", "normal");
        }
        if (!object.has("fontStyle")) {
            object.put("fontStyle", "normal");
        }
        if (!object.has("underline")) {
            object.put("underline", false);
        }
        String fontWeight = object.getString("fontWeight");
        String fontStyle = object.getString("fontStyle");
        boolean underline = object.getBoolean("underline");
        // The previous object's listeners come off first, so showing this object's styles does not
        // restyle that one (the same for the clockwise switch below).
        checkBold.setOnCheckedChangeListener(null);
        checkItalic.setOnCheckedChangeListener(null);
        checkLine.setOnCheckedChangeListener(null);
        // Bold means fontWeight exactly "bold" and italic means fontStyle exactly "italic"; other
        // values leave the chips unchecked.
        checkBold.setChecked("bold".equals(fontWeight));
        checkItalic.setChecked("italic".equals(fontStyle));
        checkLine.setChecked(underline);
        // Toggle text styles
        checkBold.setOnCheckedChangeListener(new TextStyleToggleListener(this, index, 0));
        // TextStyleToggleListener kinds 0, 1 and 2 are bold, italic and underline.
        checkItalic.setOnCheckedChangeListener(new TextStyleToggleListener(this, index, 1));
        checkLine.setOnCheckedChangeListener(new TextStyleToggleListener(this, index, 2));
        // One listener serves both the text and size fields.
        TextEditorActionListener textEditorActionListener = new TextEditorActionListener(this, textEditText, index, sizeEditText);
        textEditText.setOnEditorActionListener(textEditorActionListener);
        sizeEditText.setOnEditorActionListener(textEditorActionListener);
        textEditText.setText(text);
        // fontSize is read with getString, which turns a number into text, for example 24 becomes
        // "24".
        sizeEditText.setText(String.valueOf(textSize));
        // Limits typing in the size field to two characters.
        sizeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Flip
        ((MaterialButton) findViewById(R.id.btn_flip_y)).setOnClickListener(new ObjectActionListener(this, index, 4));
        // Text path switches
        MaterialSwitch bendText = findViewById(R.id.ms_bend);
        // The clockwise switch's old listener comes off here and is put back only at the end, so
        // setting its state below does not call it.
        MaterialSwitch clockwise = findViewById(R.id.ms_clockwise);
        clockwise.setOnCheckedChangeListener(null);
        MaterialButton align_top = findViewById(R.id.btn_align_top2);
        MaterialButton align_left = findViewById(R.id.btn_align_left2);
        MaterialButton align_center = findViewById(R.id.btn_align_center2);
        MaterialButton align_right = findViewById(R.id.btn_align_right2);
        // Change views on state changes
        bendText.setOnCheckedChangeListener(new ToggleListener(this, clockwise, align_top, align_left, align_center, align_right, index));
        // bendText keeps its listener while being set, so a state change here calls ToggleListener
        // for this index; bending is on whenever pathRadius exists.
        if (object.has("pathRadius")) {
            bendText.setChecked(true);
        } else {
            bendText.setChecked(false);
        }
        if (object.has("pathSweep")) {
            // Clockwise is checked when pathSweep is 1; without pathSweep the switch keeps its
            // previous state.
            clockwise.setChecked((object.getInt("pathSweep") == 1));
        }
        // Align
        align_top.setOnClickListener(new FlagEditorActionListener(this, index, 1));
        // FlagEditorActionListener kinds 1 to 4 are the four text align buttons; kind 0 is the
        // picture button in bindLayerButtons.
        align_left.setOnClickListener(new FlagEditorActionListener(this, index, 2));
        align_center.setOnClickListener(new FlagEditorActionListener(this, index, 3));
        align_right.setOnClickListener(new FlagEditorActionListener(this, index, 4));
        // Re-attached last, after its state was set.
        clockwise.setOnCheckedChangeListener(new SweepToggleListener(this, index, clockwise));
    }

    /**
     * Replaces the shape-specific control panel in container: the old one is always removed, and a
     * new one is added only for objects with controls and metadata whose Shape has a control
     * layout.
     */
    public final void addShapeControls(LinearLayout container, JSONObject object, int index) throws JSONException {
        // Remove the old one first
        View oldView = findViewById(R.id.extra_control_container);
        // Removal runs before the early returns, so an earlier panel is gone even when the new
        // object gets none.
        if (oldView != null) {
            ((ViewGroup) oldView.getParent()).removeView(oldView);
        }

        // Locked objects and objects without metadata get no panel.
        if (!object.getBoolean("hasControls")) {
            return;
        }
        if (!object.has("metadata")) {
            return;
        }

        String type = object.getJSONObject("metadata").getString("shape");
        // Any metadata shape name is tried, not only ring or block; on failure createShape shows a
        // snackbar and returns null.
        Shape shape = createShape(type, canvasWidth, canvasHeight);
        if (shape != null) {
            int layoutResId = shape.getControlLayout();
            // -1 from getControlLayout means the shape has no panel.
            if (layoutResId != -1) {
                // Inflating with the container as parent but not attached keeps the XML layout
                // params.
                View shapeView = LayoutInflater.from(activity).inflate(layoutResId, container, false);
                // Inserted at position 1 in the container.
                container.addView(shapeView, 1);
                // The shape wires its own controls through the bridge, for this object and layer
                // index.
                shape.initControl(bridge, shapeView, object, index);
            }
        }
    }

    /**
     * Builds a Shape by reflection from the class <package>.shape.<Name>, through a constructor
     * taking (Context, float, float, String) and called with width, height and sessionId.
     */
    public final Shape createShape(String shapeName, float width, float height) {
        // Capitalizes only the first letter, for example "RING" or "ring" becomes "Ring".
        shapeName = shapeName.substring(0, 1).toUpperCase() + shapeName.substring(1).toLowerCase();
        Shape retObject = null;
        // Shape classes are looked up by name in the shape package
        try {
            // The class must live in the shape subpackage under the app's package name and have
            // exactly this constructor signature, or one of the caught exceptions is thrown.
            retObject = (Shape) Class.forName(activity.getPackageName() + ".shape." + shapeName)
                    .getConstructor(Context.class, float.class, float.class, String.class)
                    .newInstance(this, width, height, sessionId);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException |
                 NoSuchMethodException | InvocationTargetException ignored) {
            // A missing class, a missing constructor, or an exception thrown inside the
            // constructor all end here with a snackbar carrying failureCallback.
            UiHelper.showSnackbarResId(this, R.string.create_shape_failed, failureCallback);
        }
        // Null after any caught failure, so callers must check.
        return retObject;
    }
}
