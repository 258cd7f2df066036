/*
 * Exposes Java methods to the flag page's JavaScript. One stores the orbit camera state in the
 * host's settings as decimal strings under A4J_CAM_* keys; the other forwards an animation-start
 * signal to the host's listener.
 */
package app.torrono.ui;

import android.webkit.JavascriptInterface;

public final class JsBridge {
    public final WaverController host;

    public JsBridge(WaverController host) {
        this.host = host;
    }

    @JavascriptInterface
    public void jsSaveOrbitControls(float dist, float azimuthalAngle, float polarAngle,
                                    float panX, float panY, float panZ) {
        host.settings.setProperty("A4J_CAM_D", String.valueOf(dist));
        host.settings.setProperty("A4J_CAM_A", String.valueOf(azimuthalAngle));
        host.settings.setProperty("A4J_CAM_P", String.valueOf(polarAngle));
        host.settings.setProperty("A4J_CAM_X", String.valueOf(panX));
        host.settings.setProperty("A4J_CAM_Y", String.valueOf(panY));
        host.settings.setProperty("A4J_CAM_Z", String.valueOf(panZ));
    }

    @JavascriptInterface
    public void jsAnimationStarted() {
        // JavaScript interface calls arrive on a WebView background thread, so a listener that
        // changes views has to post that work to the UI thread.
        AnimationStartListener webHost = this.host.webHost;
        if (webHost != null) webHost.onAnimationStarted();
    }
}
