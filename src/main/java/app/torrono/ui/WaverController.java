/*
 * Manages the settings and the WebView page of a waving-flag animation. Settings live in a
 * Properties object that is loaded lazily from waver.dat in the saved directory; any key missing
 * from the file is filled from the defaults map, and the result is written straight back.
 * attachWebView connects the page's script bridge and loads the bundled HTML with each placeholder
 * key replaced by its setting, but only when flag_waver.png exists. pauseWave and playWave forward
 * to page functions only while the animating flag is true, and that flag starts false.
 */
package app.torrono.ui;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.dialogs.JsBridge;
import app.storage.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

public final class WaverController {

    /**
     * Entries serve as stored setting values, and the defaults below take fixed indexes from these
     * arrays.
     */
    public static final String[] BACKGROUND_OPTIONS = {"classic","day","night","none","custom"};
    public static final String[] POLE_TYPES = {"vertical","horizontal","outrigger"};
    public static final String[] POLE_MATERIALS = {"gold","silver","bronze"};
    public static final String[] HOISTING_OPTIONS = {"dexter","sinister"};
    public static final String[] ORIENTATIONS = {"top","left","bottom","right"};
    public static final String[] POWER_MODES = {"high-performance","low-power"};
    public static final String[] TIME_STEP_OPTIONS = {"max","normal","battery_friendly"};
    public static final String[] WALL_ROTATE_OPTIONS = {"portrait","auto_rotate"};
    public static final String[] FPS_OPTIONS = {"fps_hide","fps_show"};
    public static final String[] WIND_CONTROL_OPTIONS = {"random","custom"};

    public static final Object SHARED_LOCK = new Object();

    public final String baseDir;
    public final JsBridge scriptRunner;
    /**
     * Each key is also a placeholder token in the HTML page, and maps to its default string value.
     */
    public final HashMap defaultSettings;
    /**
     * Stays null until the first getSetting, setSetting or loadSettings call.
     */
    public Properties settings;

    public AnimationStartListener webHost;
    public boolean animating;

    public WaverController(String baseDir) {
        this.baseDir = baseDir;

        defaultSettings = new HashMap();
        defaultSettings.put("A4J_BACKGROUND_IMAGE", BACKGROUND_OPTIONS[0]);
        defaultSettings.put("A4J_POLE_TYPE", POLE_TYPES[0]);
        defaultSettings.put("A4J_POLE_MATERIAL", POLE_MATERIALS[1]);
        defaultSettings.put("A4J_POLE_THICKNESS", "0.076");
        defaultSettings.put("A4J_HOISTING", HOISTING_OPTIONS[0]);
        defaultSettings.put("A4J_ORIENTATION", ORIENTATIONS[0]);
        defaultSettings.put("A4J_POWER", POWER_MODES[0]);
        defaultSettings.put("A4J_CAM_D", "12");
        defaultSettings.put("A4J_CAM_A", "0");
        defaultSettings.put("A4J_CAM_P", "1.5707963267948966");
        defaultSettings.put("A4J_CAM_X", "0");
        defaultSettings.put("A4J_CAM_Y", "5");
        defaultSettings.put("A4J_CAM_Z", "0");
        defaultSettings.put("A4J_TIME_STEP", TIME_STEP_OPTIONS[0]);
        defaultSettings.put("A4J_WALL_ROTATE", WALL_ROTATE_OPTIONS[0]);
        defaultSettings.put("A4J_FPS_SHOW", FPS_OPTIONS[0]);
        defaultSettings.put("A4J_WIND_CONTROL", WIND_CONTROL_OPTIONS[1]);
        defaultSettings.put("A4J_WIND_DIRECTION", "225");
        defaultSettings.put("A4J_WIND_SPEED", "10");

        scriptRunner = new JsBridge();
        animating = false;
    }

    public final String getSetting(String key) {
        // Loads settings on first use, so callers need no separate initialisation step.
        if (settings == null) {
            loadSettings();
        }
        return settings.getProperty(key);
    }

    public final void loadSettings() {
        settings = StorageUtils.readProperties(StorageUtils.getSavedDir(baseDir) + "waver.dat");
        // An unreadable file starts from empty properties, which are then filled entirely from the
        // defaults.
        if (settings == null) {
            settings = new Properties();
        }
        Set keys = defaultSettings.keySet();
        // Only missing keys take their default, so a stored value such as a saved "night"
        // background is kept.
        for (Object key : keys) {
            if (settings.getProperty((String) key) == null) {
                settings.setProperty((String) key, (String) defaultSettings.get(key));
            }
        }
        // Saving right away writes any newly filled defaults to the file.
        saveSettings();
    }

    public final void pauseWave() {
        // Without a running animation the page call is skipped.
        if (!animating) {
            return;
        }
        scriptRunner.startCall("pauseAnimation");
        scriptRunner.evaluate(null);
    }

    public final void playWave() {
        if (!animating) {
            return;
        }
        scriptRunner.startCall("playAnimation");
        scriptRunner.evaluate(null);
    }

    public final void saveSettings() {
        try {
            StorageUtils.writeProperties(StorageUtils.getSavedDir(baseDir) + "waver.dat", settings);
        } catch (IOException e) {}
    }

    public final void setSetting(String key, String value) {
        // Only the in-memory value changes; saveSettings must be called to write it to the file.
        if (settings == null) {
            loadSettings();
        }
        settings.setProperty(key, value);
    }

    public final void attachWebView(WebView webView) {
        scriptRunner.webView = webView;

        WebSettings webSettings = webView.getSettings();
        // The page comes from a file base URL and refers to local image files, so script and file
        // access are switched on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowContentAccess(true);
        // Page scripts reach this controller through the name "Waver".
        webView.addJavascriptInterface(new app.torrono.ui.JsBridge(this), "Waver");
        webView.setWebViewClient(new BridgeWebViewClient(1, this));

        File flagWaverImage = StorageUtils.fileInDir(StorageUtils.getSavedDir(baseDir) + "flag_waver.png");
        // A missing flag image gives null, and then no page is loaded; a missing background gives
        // an empty string, and the page still loads.
        String flagWaverUrl = flagWaverImage.exists() ? Uri.fromFile(flagWaverImage).toString() : null;

        File backgroundImage = StorageUtils.fileInDir(StorageUtils.getSavedDir(baseDir) + "background.jpg");
        String backgroundUrl = backgroundImage.exists() ? Uri.fromFile(backgroundImage).toString() : "";

        if (flagWaverUrl != null) {
            String html;
            try {
                html = StorageUtils.readAssetText("waver/index.html");
            } catch (IOException e) {
                html = null;
            }

            // Because the background token is filled with the file URL here, the loop below finds
            // no copies of that key left to replace.
            html = html.replace("A4J_FLAG_IMAGE", flagWaverUrl).replace("A4J_BACKGROUND_IMAGE", backgroundUrl);

            Set keys = defaultSettings.keySet();
            for (Object key : keys) {
                // This reads settings directly, so settings must already be loaded through
                // getSetting, setSetting or loadSettings before attachWebView runs.
                html = html.replace((String) key, settings.getProperty((String) key));
            }

            // With the asset folder as the base URL, relative references in the page resolve
            // against the waver/ assets.
            webView.loadDataWithBaseURL("file:///android_asset/waver/", html, "text/html", "UTF-8", null);
        }
    }
}
