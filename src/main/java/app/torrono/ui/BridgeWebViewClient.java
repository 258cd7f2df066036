package app.torrono.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.gms.internal.ads.AdDataException;
import com.google.android.gms.internal.ads.AdErrors;
import com.google.android.gms.internal.ads.WebViewHolder;
import com.google.android.gms.internal.ads.WebViewSessionPublisher;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONException;
import org.xml.sax.SAXException;

import adclient.AdListenerProxy;
import adutil.AdLog;
import adutil.DisplayUtils;
import adview.AdViewController;
import app.dialogs.JsBridge;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import consent.ConsentError;
import consent.ConsentFormController;
import consent.ConsentWebView;
import consent.FormLoadCallback;
import com.pelrolix.torrono.R;

public final class BridgeWebViewClient extends WebViewClient {
    /**
     * Selects the case taken in every override. Only 0 to 4 have cases, and each override handles
     * only some of them.
     */
    public final int kind;
    /**
     * Host object whose type must match kind: FlagEditorActivity for 0, WaverController for 1,
     * AdViewController for 2, WebViewSessionPublisher for 3 and ConsentWebView for 4.
     */
    public final Object target;

    public BridgeWebViewClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // For kinds other than 4, the framework default forwards to the String overload below, so
        // kind 2 ad URLs still reach their handling there.
        switch (kind) {
            case 4: {
                String url = request.getUrl().toString();
                ConsentWebView consentView = (ConsentWebView) target;
                if (url != null && url.startsWith("consent://")) {
                    consentView.controller.handleConsentUrl(url);
                    return true;
                }
                return false;
            }
            default: return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (kind) {
            case 2: {
                final AdViewController adView = (AdViewController) target;
                boolean isBaseUrl = false;
                // Pages under the ad's base URL are the only ones left to the WebView. Every other
                // URL, handled or not, is consumed by the true returned at the end.
                if (str.startsWith(adView.getBaseUrl())) {
                    isBaseUrl = true;
                } else if (str.startsWith("gmsg://noAdLoaded")) {
                    if (adView.adListener != null) {
                        try {
                            adView.adListener.onAdFailedToLoadWithError(AdErrors.create(3, null, null));
                        } catch (RemoteException e) {
                            AdLog.warn("#007 Could not call remote method.", e);
                        }
                    }
                    AdListenerProxy adListener2 = adView.adListener;
                    if (adListener2 != null) {
                        try {
                            adListener2.onAdFailedToLoad(3);
                        } catch (RemoteException e2) {
                            AdLog.warn("#007 Could not call remote method.", e2);
                        }
                    }
                    adView.setAdHeight(0);
                } else if (str.startsWith("gmsg://scriptLoadFailed")) {
                    if (adView.adListener != null) {
                        try {
                            adView.adListener.onAdFailedToLoadWithError(AdErrors.create(1, null, null));
                        } catch (RemoteException e3) {
                            AdLog.warn("#007 Could not call remote method.", e3);
                        }
                    }
                    AdListenerProxy adListener4 = adView.adListener;
                    if (adListener4 != null) {
                        try {
                            adListener4.onAdFailedToLoad(0);
                        } catch (RemoteException e4) {
                            AdLog.warn("#007 Could not call remote method.", e4);
                        }
                    }
                    adView.setAdHeight(0);
                } else if (str.startsWith("gmsg://adResized")) {
                    if (adView.adListener != null) {
                        try {
                            adView.adListener.onAdLoaded();
                        } catch (RemoteException e5) {
                            AdLog.warn("#007 Could not call remote method.", e5);
                        }
                    }
                    String uri = Uri.parse(str).getQueryParameter("height");
                    int height = 0;
                    if (!TextUtils.isEmpty(uri)) {
                        try {
                            height = DisplayUtils.dpToPx(adView.context, Integer.parseInt(uri));
                        } catch (NumberFormatException e6) {
                        }
                    }
                    adView.setAdHeight(height);
                } else if (!str.startsWith("gmsg://")) {
                    if (adView.adListener != null) {
                        try {
                            adView.adListener.onAdClicked();
                            adView.adListener.onAdLeftApplication();
                        } catch (RemoteException e7) {
                            AdLog.warn("#007 Could not call remote method.", e7);
                        }
                    }
                    if (adView.clickProcessor != null) {
                        Uri parse = Uri.parse(str);
                        try {
                            // If processing throws AdDataException, parse keeps the unprocessed
                            // URI, so the click still opens the original address.
                            parse = adView.clickProcessor.process(parse, adView.context, null, null);
                        } catch (AdDataException e8) {
                            AdLog.error("Unable to process ad data", e8);
                        }
                        str = parse.toString();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(str));
                    adView.context.startActivity(intent);
                }
                return !isBaseUrl;
            }
            case 4: {
                ConsentWebView consentView = (ConsentWebView) target;
                if (str != null && str.startsWith("consent://")) {
                    consentView.controller.handleConsentUrl(str);
                    return true;
                }
                return false;
            }
            default: return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        switch (kind) {
            case 3: {
                Log.w("NativeBridge", "WebView renderer gone: " + detail.toString() + "for WebView: " + view);
                WebViewSessionPublisher bridge = (WebViewSessionPublisher) target;
                // The session is detached only when the dead renderer belonged to its current
                // WebView. A holder wrapping null is swapped in, after which the log says no
                // events are generated.
                if (bridge.getWebView() == view) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    bridge.webViewHolder = new WebViewHolder(null);
                }
                // The WebView is destroyed in every kind-3 case. Returning true tells the
                // framework the loss was handled, so the app process is not killed.
                view.destroy();
                return true;
            }
            default: return super.onRenderProcessGone(view, detail);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (kind) {
            case 2: {
                AdViewController adView = (AdViewController) target;
                // Reported like a script failure: code 1 to the error-object callback, 0 to the
                // legacy one. Unlike the gmsg branches, the ad height is left as it was.
                AdListenerProxy adListener = adView.adListener;
                if (adListener != null) {
                    try {
                        adListener.onAdFailedToLoadWithError(AdErrors.create(1, null, null));
                    } catch (RemoteException e) {
                        AdLog.warn("#007 Could not call remote method.", e);
                    }
                }
                AdListenerProxy adListener2 = adView.adListener;
                if (adListener2 != null) {
                    try {
                        adListener2.onAdFailedToLoad(0);
                    } catch (RemoteException e2) {
                        AdLog.warn("#007 Could not call remote method.", e2);
                    }
                }
                // Without this break, control would fall into default and also run the super call
                // for kind 2.
                break;
            }
            default: super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (kind) {
            case 4: {
                ConsentFormController controller = ((ConsentWebView) target).controller;
                // Example: errorCode -2, failingUrl x and description y give the message
                // WebResourceError(-2, x): y.
                String message = "WebResourceError(" + errorCode + ", " + failingUrl + "): " + description;
                ConsentError consentError = new ConsentError(2, message);
                // getAndSet(null) takes the pending load callback and clears it in one step, so
                // only the first error reaches onFailure; later errors find null and are ignored.
                FormLoadCallback callback = (FormLoadCallback) controller.form.loadCallback.getAndSet(null);
                if (callback != null) {
                    callback.onFailure(consentError.toFormError());
                }
                break;
            }
            default: super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onLoadResource(WebView wv, String url) {
        switch (kind) {
            case 4: {
                ConsentWebView consentView = (ConsentWebView) target;
                if (url != null && url.startsWith("consent://")) {
                    consentView.controller.handleConsentUrl(url);
                }
                break;
            }
            default: super.onLoadResource(wv, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 0: {
                FlagEditorActivity editor = (FlagEditorActivity) target;
                // Expects editor_root to be a ConstraintLayout. A background other than a plain
                // ColorDrawable skips the body-color call entirely.
                Drawable background = ((ConstraintLayout) editor.findViewById(R.id.editor_root)).getBackground();
                if (background instanceof ColorDrawable) {
                    // Masking drops alpha: 0x80336699 becomes 0x336699 and is sent as #336699.
                    // Locale.US keeps the hex digits ASCII.
                    int color = ((ColorDrawable) background).getColor() & 0xFFFFFF;
                    /* Give the page body the same color as the layout background */
                    JsBridge bridge = editor.bridge;
                    bridge.startCall("setBodyColor");
                    bridge.appendString(String.format(Locale.US, "#%06X", color));
                    bridge.evaluate(null);
                }
                try {
                    // A null sessionId means a new flag, so the scene is built from the template's
                    // asset config with true. Otherwise the session's saved geometry is loaded
                    // with false.
                    if (editor.sessionId == null) {
                        FlagEditorActivity.loadSceneJson(editor,
                                StorageUtils.readAssetText(editor.template.configPath), true);
                    } else {
                        FlagEditorActivity.loadSceneJson(editor,
                                StorageUtils.readGeometry(editor.sessionId), false);
                    }
                } catch (IOException | JSONException e) {
                    // An unreadable file or bad JSON leaves the page without a scene and shows a
                    // generic error snackbar wired to the editor's failureCallback.
                    UiHelper.showSnackbarResId(
                            editor,
                            R.string.error_generic,
                            editor.failureCallback);
                }
                break;
            }
            // Marks the waver controller as animating once its page has finished loading.
            case 1: ((WaverController) target).animating = true; break;
            case 4: {
                ConsentWebView messageHost = (ConsentWebView) target;
                // onPageFinished can fire more than once; this flag makes the log line and the
                // state change happen only on the first finish.
                if (!messageHost.pageLoaded) {
                    Log.d("UserMessagingPlatform", "Wall html loaded.");
                    messageHost.pageLoaded = true;
                }
                break;
            }
            default: super.onPageFinished(view, url);
        }
    }

    /**
     * Shortcut for kind 4, equivalent to the two-argument constructor called with 4 and the
     * consent view.
     */
    public BridgeWebViewClient(ConsentWebView messageHost) {
        kind = 4;
        target = messageHost;
    }
}
