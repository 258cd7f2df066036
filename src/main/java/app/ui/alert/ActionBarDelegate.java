/*
 * Adapts one object to many platform and app callback interfaces by keeping an integer kind and an
 * untyped delegate, then switching on kind inside each callback to pick how the delegate is cast
 * and used. Action bar methods treat the delegate as an Activity, menu callbacks as an
 * ActionMenuView, a gallery callback or a Toolbar, and the web message callback as a listener that
 * starts and ends sessions named in JSON. Other callbacks log profile installer results, advance a
 * ViewPager2, pause a wallpaper preview or route a picked color or template to the activity that
 * asked for it. The kind must match the delegate's real type, or the casts throw
 * ClassCastException.
 */
package app.ui.alert;

import K.Api29Builder;
import K.Api30Builder;
import K.LegacyBuilder;

import app.torrono.ui.AnimationStartListener;
import app.torrono.ui.EditorMenuClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SizeF;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;
import androidx.viewpager2.widget.ViewPager2;

import app.dialogs.ColorSelectListener;
import app.dialogs.FlagUtils;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.torrono.ui.AspectRatioDialogFragment;

import com.pelrolix.torrono.AEmblemGalleryActivity;
import com.pelrolix.torrono.EmblemGalleryActivity;
import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.pelrolix.torrono.FlagWaverActivity;
import com.pelrolix.torrono.R;
import com.pelrolix.torrono.TemplateGalleryActivity;
import com.google.android.gms.internal.ads.Lv;
import com.google.android.gms.internal.ads.SH;
import com.google.android.gms.internal.ads.gy;
import com.google.android.gms.internal.ads.ky;

import j.ToolbarItemListener;
import widget.ActionMenuView;
import widget.Toolbar;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.util.concurrent.CopyOnWriteArrayList;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionBarDelegate implements ColorAdapter, MenuBuilder.Callback, ProfileInstaller.DiagnosticsCallback, k0.WebMessageListener, L.CommandReceiver, WebMessageListenerBoundaryInterface, ColorSelectListener, AnimationStartListener {
    /**
     * Chosen once by the constructor and read by the switches in the callbacks; a callback whose
     * switch lacks this kind falls to its default branch.
     */
    public final int kind;
    /**
     * Final and set exactly once by each constructor; every callback casts it to the type its kind
     * implies.
     */
    public final Object delegate;
    /**
     * Builds its own delegate instead of taking one: kind 11 wraps this object in a provider
     * wrapper chosen by API level, kind 29 makes an OkHttpClient, and any other kind picks a
     * builder by API level, for example API 29 gets Api29Builder and API 28 gets LegacyBuilder.
     */
    public ActionBarDelegate(int kind) {
        this.kind = kind;
        // The delegate depends on the kind and on the API level.
        switch (kind) {
            case 11:
                if (Build.VERSION.SDK_INT >= 26) delegate = new L.ProviderWrapper26(this);
                else delegate = new L.ProviderWrapper(this);
                break;
            case 29: delegate = new okhttp3.OkHttpClient(); break;
            default:
                if (Build.VERSION.SDK_INT >= 30) delegate = new Api30Builder();
                else if (Build.VERSION.SDK_INT >= 29) delegate = new Api29Builder();
                else delegate = new LegacyBuilder();
        }
    }
    public L.NodeInfo getPageFragment(int n) { return null; }
    public L.NodeInfo getPageFragmentAt(int n) { return null; }
    /**
     * Reads the fragment manager from the delegate, so execPendingTransactions only works for a
     * delegate of that type.
     */
    public final FragmentManager fragmentManager() { return ((androidx.fragment.app.u_2) delegate).r; }
    public final void execPendingTransactions() { fragmentManager().executePendingTransactions(); }
    @Override
    public final void setActionBarIndicator(Drawable drawable, int contentDescription) {
        // Used with kind 0 and an Activity delegate (as DrawerToggleListener builds it); an
        // activity with no framework action bar makes this a no-op.
        android.app.ActionBar ab = ((android.app.Activity) delegate).getActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(drawable);
            ab.setHomeActionContentDescription(contentDescription);
        }
    }
    @Override
    public final void setHomeActionDescription(int contentDescription) {
        android.app.ActionBar ab = ((android.app.Activity) delegate).getActionBar();
        if (ab != null) ab.setHomeActionContentDescription(contentDescription);
    }
    @Override
    public final boolean isHomeAsUpEnabled() {
        android.app.ActionBar ab = ((android.app.Activity) delegate).getActionBar();
        // Tests a single bit of the display options, so other set options do not matter: options
        // with only the home-as-up bit set give true, and options lacking it give false.
        return ab != null && (ab.getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
    @Override
    public final Context getThemedContext() {
        android.app.ActionBar ab = ((android.app.Activity) delegate).getActionBar();
        // Falls back to the activity itself, so callers such as the arrow drawable always get a
        // usable context even without an action bar.
        return (ab != null) ? ab.getThemedContext() : (android.app.Activity) delegate;
    }
    @Override
    public final Drawable getHomeAsUpIndicator() {
        // Resolves the indicator through the action bar style of the themed context, so a theme
        // that overrides the bar style supplies the drawable.
        TypedArray a = getThemedContext().obtainStyledAttributes(null,
                new int[]{android.R.attr.homeAsUpIndicator},
                android.R.attr.actionBarStyle, 0);
        Drawable result = a.getDrawable(0);
        // The drawable is read before recycle, because a recycled TypedArray must not be read
        // again.
        a.recycle();
        return result;
    }

    @Override
    public final int l(Object item) { return ((C.TypeStyle) item).weight; }
    @Override
    public final boolean n(Object item) { return ((C.TypeStyle) item).italic; }

    public boolean onCommandReceived(int i1, int i2, Bundle bundle) {
        return false;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        switch (kind) {
            case 2:
                // Kind 2: forwards a menu pick from an ActionMenuView to its toolbar. With no
                // listener set the pick is unhandled.
                j.ActionItemListener popupListener = ((ActionMenuView) delegate).N;
                if (popupListener != null) {
                    CallbackBridge bridge = (CallbackBridge) popupListener;
                    // When T.M() is true the pick counts as handled without asking anyone;
                    // otherwise the toolbar's item listener must exist and its owner's window
                    // callback must accept the item, or false is returned.
                    if (!((Toolbar) bridge.target).T.M()) {
                        ToolbarItemListener itemListener = ((Toolbar) bridge.target).V;
                        if (itemListener == null
                                || !((ToolbarMenuListener) itemListener).owner.windowCallback.onMenuItemSelected(0, item)) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            case 3:
                // Kind 3: a long-press menu on one saved flag; key holds the flag's name and owner
                // is the gallery adapter that acts on it.
                app.torrono.ui.DeleteConfirmCallback listener = (app.torrono.ui.DeleteConfirmCallback) delegate;
                if (listener != null) {
                    int itemId = item.getItemId();
                    String name = listener.key;
                    app.torrono.ui.GalleryAdapter controller = listener.owner;
                    // The first id acts at once. The other two open a confirmation dialog whose
                    // DeleteConfirmCallback carries mode 1 or 0, so the confirmed action knows which item
                    // started it. Any other id returns false.
                    if (itemId == R.id.menu_rename_flag) {
                        app.torrono.ui.GalleryAdapter.showRenameDialog(controller, name);
                    } else if (itemId == R.id.menu_duplicate_flag) {
                        Context context = (FlagGalleryDrawerActivity) controller.owner;
                        app.dialogs.UiHelper.showDialog(context, context.getString(R.string.duplicate_flag_title), context.getString(R.string.duplicate_flag_message),
                                context.getString(R.string.duplicate_flag_ok), context.getString(R.string.cancel),
                                new app.torrono.ui.DeleteConfirmCallback(controller, name, 1));
                    } else {
                        if (itemId != R.id.menu_delete_flag) {
                            return false;
                        }
                        Context context = (FlagGalleryDrawerActivity) controller.owner;
                        app.dialogs.UiHelper.showDialog(context, context.getString(R.string.delete_flag_title), context.getString(R.string.delete_flag_message),
                                context.getString(R.string.delete_flag_ok), context.getString(R.string.cancel),
                                new app.torrono.ui.DeleteConfirmCallback(controller, name, 0));
                    }
                    return true;
                }
                return false;
            default:
                // Any other kind forwards to the toolbar's menu callback, returning false when
                // none is set.
                MenuBuilder.Callback menuListener = ((Toolbar) delegate).e0;
                return (menuListener != null) && menuListener.onMenuItemSelected(menuBuilder, item);
        }
    }
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        switch (kind) {
            case 2:
                // Kind 2 forwards the mode change to the view's callback when one is set; kind 3
                // ignores it.
                MenuBuilder.Callback menuPresenter = ((ActionMenuView) delegate).I;
                if (menuPresenter != null) menuPresenter.onMenuModeChange(menu);
                break;
            case 3:
                break;
            default:
                j.ActionPresenter nsb = ((Toolbar) delegate).n.G;
                // While the overflow is not showing, each registered entry is told first, then the
                // toolbar's own callback is told.
                if (nsb == null || !nsb.isOverflowShowing()) {
                    // CopyOnWriteArrayList iterates over a snapshot, so an entry may remove itself
                    // during this loop without a ConcurrentModificationException.
                    for (androidx.fragment.app.E_2 e : (CopyOnWriteArrayList<androidx.fragment.app.E_2>) ((Toolbar) delegate).T.p)
                        e.a.s();
                }
                MenuBuilder.Callback toolbarPresenter = ((Toolbar) delegate).e0;
                if (toolbarPresenter != null) toolbarPresenter.onMenuModeChange(menu);
        }
    }

    @Override
    public final void onDiagnosticReceived(int code, Object data) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onPostMessage(WebView view, InvocationHandler messagePayload, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        // Converts the raw invocation handler into the boundary interface before reading ports and
        // data; each port is wrapped in a CallbackBridge so the message carries wrapped ports.
        final WebMessageBoundaryInterface boundaryInterface =
                (WebMessageBoundaryInterface) b4.BoundaryCaster.cast(
                        WebMessageBoundaryInterface.class, messagePayload);
        InvocationHandler[] ports = boundaryInterface.getPorts();
        CallbackBridge[] portArray = new CallbackBridge[ports.length];
        for (int i = 0; i < ports.length; i++)
            portArray[i] = new CallbackBridge(ports[i]);

        B0.MessageData message = null;

        // With payload support, type 0 gives a string message and type 1 an array buffer; any
        // other type leaves message null and the call ends without acting.
        if (C0.Features.MESSAGE_PAYLOAD.isSupported()) {
            final WebMessagePayloadBoundaryInterface arrayPayload =
                    (WebMessagePayloadBoundaryInterface)
                            b4.BoundaryCaster.cast(WebMessagePayloadBoundaryInterface.class,
                                    boundaryInterface.getMessagePayload());
            switch (arrayPayload.getType()) {
                case 0:
                    message = new B0.MessageData(arrayPayload.getAsString(), portArray);
                    break;
                case 1:
                    message = new B0.MessageData(arrayPayload.getAsArrayBuffer(), portArray);
            }
        } else
            message = new B0.MessageData(boundaryInterface.getData(), portArray);

        if (message != null) {
            IsomorphicObjectBoundaryInterface replyInterface =
                    (JsReplyProxyBoundaryInterface) b4.BoundaryCaster.cast(JsReplyProxyBoundaryInterface.class,
                            replyProxy);
            // getOrCreatePeer returns the peer tied to this reply handler, creating it with the
            // factory only the first time.
            C0.ReplyProxy proxy = (C0.ReplyProxy) replyInterface.getOrCreatePeer(new C0.PeerFactory(0, replyInterface));
            Lv listener = (Lv) delegate;
            // Only string messages go on; an array buffer message throws IllegalStateException
            // here.
            if (message.type != 0) {
                int type = message.type;
                throw new IllegalStateException("Wrong data accessor type detected. "
                        + (type != 0 ? type != 1 ? "Unknown" : "ArrayBuffer" : "String")
                        + " expected, but got " + "String");
            }
            String data = (String) message.data;
            // Starts or finishes the ad session named in the message
            try {
                // Expects for example {"method":"startSession","data":{"adSessionId":"s1"}}. The
                // session id is read before the method is checked, so a message without
                // data.adSessionId is logged as an error even when the method is neither of the
                // two handled ones.
                JSONObject object = new JSONObject(data);
                String method = object.getString("method");
                String sessionId = object.getJSONObject("data").getString("adSessionId");
                if (!method.equals("startSession")) {
                    // finishSession with an id that has no stored session does nothing; otherwise
                    // the session's a() runs before the entry is removed, so the id cannot be
                    // finished twice.
                    if (method.equals("finishSession")) {
                        ky service = (ky) listener.o;
                        gy session = (gy) service.c.get(sessionId);
                        if (session != null) {
                            session.a();
                            service.c.remove(sessionId);
                        }
                    }
                } else {
                    // startSession hands the id to a static helper of the service rather than
                    // storing it here.
                    ky.a((ky) listener.o, sessionId);
                }
            } catch (JSONException e) {
                SH.r("Error parsing JS message in JavaScriptSessionService.", e);
            }
        }
    }


    @Override
    public final void onResultReceived(int resultCode, Object extra) {
        // Codes outside the listed ones, such as 9, keep the empty string and are logged at debug
        // level with no name.
        String stringResultCode = "";
        switch (resultCode) {
            case 1:
                stringResultCode = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                stringResultCode = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                stringResultCode = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                stringResultCode = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                stringResultCode = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                stringResultCode = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                stringResultCode = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                stringResultCode = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                stringResultCode = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                stringResultCode = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        // Only these three codes log at error level, and for them extra must be a Throwable or the
        // cast fails.
        if (resultCode == 6
                || resultCode == 7
                || resultCode == 8) {
            Log.e("ProfileInstaller", stringResultCode, (Throwable) extra);
        } else
            Log.d("ProfileInstaller", stringResultCode);
        ((ProfileInstallReceiver) delegate).setResultCode(resultCode);
    }

    @Override
    public final boolean advancePager(View v) {
        ViewPager2 vp = (ViewPager2) v;
        A0.PagerController po = (A0.PagerController) delegate;
        // The next index comes from the view passed in but is applied to po.viewPager, and only
        // while its user input is enabled. True is returned even when nothing moved.
        int nextPage = vp.getCurrentItem() + 1;
        ViewPager2 pager = po.viewPager;
        if (pager.isUserInputEnabled()) pager.setCurrentItem(nextPage, true);
        return true;
    }

    @Override
    public final String[] getSupportedFeatures() {
        // Tells the WebView boundary which message features this listener handles, matching the
        // string and array buffer branches in onPostMessage.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public final void onAnimationStarted() {
        // Kind 26: a wallpaper hidden before the page's first frame stops animating.
        app.torrono.ui.PreviewWallpaperEngine engine = (app.torrono.ui.PreviewWallpaperEngine) delegate;
        // The check runs on the engine's handler, so visibility is read when the posted task runs,
        // not when the animation starts.
        engine.handler.post(() -> { if (!engine.isVisible()) engine.renderer.pauseWave(); });
    }

    @Override
    public final void onColorSelected(int clickPosition, String initialCallStack) {
        Intent ret;
        switch (kind) {
            case 21: // AEmblemGalleryActivity
                // Kind 21: position -1 only shows the unavailable snackbar; position 1 returns the
                // picked value as an aemblem result and finishes; every position other than -1
                // then refreshes the count view from storage.
                if (clickPosition == -1) {
                    Context context = (AEmblemGalleryActivity) delegate;
                    if (context != null) {
                        UiHelper.showSnackbar(context, context.getString(R.string.aemblem_unavailable), null);
                    }
                    break;
                }
                if (clickPosition == 1) {
                    ret = new Intent();
                    ret.putExtra("type", "aemblem");
                    ret.putExtra("value", initialCallStack);
                    ((AEmblemGalleryActivity) delegate).setResult(Activity.RESULT_OK, ret);
                    ((AEmblemGalleryActivity) delegate).finish();
                }
                AEmblemGalleryActivity t = (AEmblemGalleryActivity) delegate;
                int code = StorageUtils.readRewardCount();
                t.countView.setText(String.valueOf(code));
                break;
            case 22:
                ((ImageView) delegate).setBackgroundColor(clickPosition);
                break;
            case 23: // EmblemGalleryActivity
                // Kind 23 returns the template, turned into JSON, as the activity result, then
                // closes the activity.
                SvgTemplate template = new SvgTemplate(initialCallStack);
                ret = new Intent();
                ret.putExtra("type", "template");
                ret.putExtra("value", template.toJson());
                ((EmblemGalleryActivity) delegate).setResult(Activity.RESULT_OK, ret);
                ((EmblemGalleryActivity) delegate).finish();
                break;
            case 24: // FlagEditorActivity
                // A load failure shows an error snackbar (in addShape) and leaves the editor open.
                ((EditorMenuClickListener) delegate).editor.addShape(initialCallStack);
                break;
            case 25: // FlagWaverActivity
                ((FlagWaverActivity) delegate).findViewById(R.id.mainView).setVisibility(View.INVISIBLE);
                break;
            case 27: // TemplateGalleryActivity
                TemplateGalleryActivity activity = (TemplateGalleryActivity) delegate;
                template = new SvgTemplate(initialCallStack);
                try {
                    // Kind 27 reads the template's config asset to get its size; a missing asset
                    // (IOException) or bad JSON shows a generic error instead of the dialog.
                    SizeF rect = FlagUtils.parseSize(StorageUtils.readAssetText(template.configPath));
                    Bundle bundle = new Bundle();
                    bundle.putString("template", template.toJson());
                    bundle.putFloat("width", rect.getWidth());
                    bundle.putFloat("height", rect.getHeight());
                    // The size dialog receives the template JSON plus its width and height and is
                    // shown under the tag setFlagSize.
                    AspectRatioDialogFragment flagSize = new AspectRatioDialogFragment();
                    flagSize.setArguments(bundle);
                    flagSize.show(activity.getSupportFragmentManager(), "setFlagSize");
                } catch (JSONException | IOException e) {
                    UiHelper.showSnackbarResId(activity, R.string.error_generic, null);
                }
                break;
            default:
                // Any other kind forwards the pick to the flag list fragment's loader, doing
                // nothing when no loader is set.
                ColorSelectListener listener = ((app.torrono.ui.FlagListFragment) ((app.torrono.ui.TaskRunnable) delegate).target).loader;
                if (listener != null) listener.onColorSelected(clickPosition, initialCallStack);
        }
    }

    /**
     * Used when the caller already has the delegate; the kind must match its type, for example
     * kind 0 with an Activity for the action bar methods.
     */
    public ActionBarDelegate(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public ActionBarDelegate(TextView view) {
        kind = 15;
        // A null view throws NullPointerException with this message before any field is set.
        androidx.core.util.Preconditions.checkNotNull(view, "textView cannot be null");
        delegate = new X.TextViewHelper(view);
    }

    public ActionBarDelegate(b4.BoundaryCaster caster) {
        kind = 5;
        delegate = caster;
    }
}
