/*
 * Implements many unrelated callback and adapter interfaces in one class, choosing behaviour by
 * the int type tag and the single target object set at construction. Each method casts target to
 * the type it needs, so an instance works only for the methods that match what its constructor
 * stored, and any other call fails with ClassCastException. Some methods branch on type themselves
 * (getDataClass, toString, onApplyWindowInsets), while the rest simply forward to target. The
 * static decodeDataUrl needs no instance.
 */
package app.torrono.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import actions.AlertActionListener;
import adcore.AdCore;
import adutil.AdLog;
import adutil.Hashing;
import adutil.JsonLogging;
import adutil.JsonWritable;
import app.dialogs.AlertActionHandler;
import app.dialogs.ColorSelectListener;
import app.dialogs.EventForwarder;
import app.host.HostParams;
import app.host.HostSizing;
import app.host.HostStrategy;
import app.ui.alert.AlertAction;
import app.ui.alert.ConsentError;
import appbar.AppBarLayout;
import bundles.ValueTuple;
import cache.AdapterCallback;
import compat.InsetsImpl;
import compat.InsetsListener;
import compat.InsetsWrapper;
import compat.ViewKeyHelper;
import connection.ConnectionStatus;
import factories.ParamsSource;
import flags.FlagRegistry;
import gmsapi.ConnectionFailureHandler;
import gmsapi.FailureHandler;
import gmsclient.FailureListener;
import gmsclient.ReportListener;
import gmsclient.ServiceClient;
import header.ByteReader;
import header.EndOfStreamException;
import keys.CacheKey;
import loader.AssetFetcherSource;
import loader.AssetLoader;
import loader.ByteConverter;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import navbase.InsetFrameLayout;
import navbase.NavPresenter;
import navigation.NavigationView;
import overlay.OverlayState;
import pool.PooledRequest;
import registry.Provider;
import registry.Registry;
import registry.RegistryHandle;
import registry.RegistryService;
import reporting.EventReporter;
import settings.Settings;
import signals.SdkCoreWebView;
import signals.SignalGenerator;
import textutil.HexDigits;
import viewoverlay.OverlayAccess;

import com.google.android.gms.internal.ads.JC;
import com.google.android.gms.internal.ads.Lz;
import com.google.android.gms.internal.ads.Ze;
import com.google.android.gms.internal.ads.d4;
import com.google.android.gms.internal.ads.f4;
import com.google.android.gms.internal.ads.x8;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.LabelFormatter;

import androidx.core.graphics.Insets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;
import java.util.Queue;
import java.util.WeakHashMap;

public final class DelegatingAdapter implements ColorSelectListener, LabelFormatter, ParamsSource, LoaderFactory, AssetFetcherSource, ByteConverter, ByteReader, com.bumptech.glide.manager.o_2, JsonWritable, d4, JC, ReportListener, ConnectionFailureHandler, FailureListener, Provider, AlertActionListener, InsetsListener, OverlayAccess {
    /**
     * Read by getDataClass (7), toString (12) and onApplyWindowInsets (24); the specialised
     * constructors set their own tags.
     */
    public int type;
    public final Object target;

    public static DelegatingAdapter instance;

    public DelegatingAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public DelegatingAdapter(ViewGroup viewGroup) {
        this.type = 28;
        this.target = viewGroup.getOverlay();
    }

    /**
     * Type 11 holds an empty ArrayDeque, which recycle then fills with returned requests.
     */
    public DelegatingAdapter() {
        this.type = 11;
        char[] hexChars = HexDigits.CHARS;
        this.target = new ArrayDeque(0);
    }

    /**
     * Type 2 asks the context's registry service provider for a factory and keeps the result, cast
     * to RegistryService, as target.
     */
    public DelegatingAdapter(Context context) {
        this.type = 2;
        this.target = (RegistryService) ((Provider)Registry.get(context).serviceProvider).createFactory();
    }

    /**
     * Type 9 wraps this adapter in an AdapterCallback, so the callback holds a reference back to
     * it.
     */
    public DelegatingAdapter(int i) {
        this.type = 9;
        this.target = new AdapterCallback(this);
    }

    public DelegatingAdapter(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.type = 25;
        this.target = materialButtonToggleGroup;
    }

    /**
     * Accepts only base64 image data URLs. For data:image/png;base64,AAAA the text before the
     * first comma ends in ;base64, and AAAA is decoded with default Base64 flags. A missing
     * prefix, a missing comma or a non-base64 header each throw IllegalArgumentException, as does
     * malformed base64 from Base64.decode.
     */
    public static ByteArrayInputStream decodeDataUrl(String str) {
        if (!str.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int commaIndex = str.indexOf(44);
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!str.substring(0, commaIndex).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        return new ByteArrayInputStream(Base64.decode(str.substring(commaIndex + 1), 0));
    }

    /**
     * Needs a Registry target and wraps that registry's parent, not the registry itself, in a new
     * RegistryHandle on each call.
     */
    @Override
    public final Object createFactory() {
        Registry registry = (Registry)this.target;
        return new RegistryHandle((Registry)registry.parent);
    }

    /**
     * Type 7 reports ByteBuffer data, matching wrapBuffer; every other type reports InputStream.
     */
    @Override
    public final Class getDataClass() {
        switch (this.type) {
            case 7:
                return ByteBuffer.class;
            default:
                return InputStream.class;
        }
    }

    /**
     * Returns how many bytes were actually skipped, and a negative count skips nothing. When
     * InputStream.skip makes no progress, one byte is read to tell a stalled stream from its end,
     * so asking for 10 with 4 bytes left returns 4.
     */
    @Override
    public final long skip(long count) throws IOException {
        if (count < 0) {
            return 0L;
        }
        long remaining = count;
        while (remaining > 0) {
            InputStream inputStream = (InputStream)this.target;
            long skipped = inputStream.skip(remaining);
            if (skipped > 0) {
                remaining -= skipped;
            } else {
                if (inputStream.read() == -1) {
                    break;
                }
                remaining--;
            }
        }
        return count - remaining;
    }

    @Override
    public final void onAlertAction(AlertAction action) {
        ((AlertActionHandler)this.target).handle(action);
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 12:
                return super.toString() + "{fragment=" + ((com.bumptech.glide.manager.s_2)this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Clears data and callback so an idle pooled request keeps no references, then queues it for
     * reuse. The method is synchronized because the ArrayDeque target is not thread-safe.
     */
    public final synchronized void recycle(PooledRequest request) {
        request.data = null;
        request.callback = null;
        ((Queue)this.target).offer(request);
    }

    /**
     * Hands this adapter to AssetLoader as its AssetFetcherSource alongside the AssetManager
     * target.
     */
    @Override
    public final Loader createLoader(LoaderRegistry loaderRegistry) {
        return new AssetLoader((AssetManager)this.target, this);
    }

    /**
     * Returns one byte, from 0 to 255, and throws EndOfStreamException at end of stream instead of
     * returning -1.
     */
    @Override
    public final short readShort() throws IOException {
        int value = ((InputStream)this.target).read();
        if (value == -1) {
            throw new EndOfStreamException();
        }
        return (short)value;
    }

    @Override
    public final void g(f4 event) {
        ((Ze)this.target).c(event);
    }

    /**
     * Big-endian: the first byte read is the high one, so bytes 0x01 then 0x02 give 258.
     */
    @Override
    public final int readUnsignedShort() throws IOException {
        return this.readShort() << 8 | this.readShort();
    }

    /**
     * Reads until i bytes are in buffer or the stream ends, and returns the count, so i = 8 with 5
     * bytes left returns 5. It throws only when the stream ends before any byte is read; i = 0
     * returns 0 without reading.
     */
    @Override
    public final int readFully(int i, byte[] buffer) throws IOException {
        int offset = 0;
        int read = 0;
        while (offset < i && (read = ((InputStream)this.target).read(buffer, offset, i - offset)) != -1) {
            offset += read;
        }
        if (offset == 0 && read == -1) {
            throw new EndOfStreamException();
        }
        return offset;
    }

    /**
     * Writes a params object whose bodylength is always the raw byte count. Bodies under 10000
     * bytes go in as base64 under body. Larger ones are replaced by an MD5 digest of the base64
     * text under bodydigest, which is left out when the digest is null. A 12000-byte body
     * therefore yields only bodydigest and bodylength 12000.
     */
    @Override
    public final void writeParams(JsonWriter jsonWriter) throws IOException {
        Object marker = JsonLogging.marker;
        jsonWriter.name("params").beginObject();
        byte[] body = (byte[])this.target;
        int length = body.length;
        String encoded = Base64.encodeToString(body, 0);
        if (length < 10000) {
            jsonWriter.name("body").value(encoded);
        } else {
            String digest = Hashing.digest(encoded, "MD5");
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    @Override
    public final Object wrapBuffer(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Runs after the web view setup succeeds. Only when the registry value for x8.X8 is true does
     * it report an sgs event with the current attempt count and mark the generator's web view
     * ready, which stops later retries in p.
     */
    @Override
    public final void j(Object obj) {
        SdkCoreWebView webView = (SdkCoreWebView)obj;
        AdLog.debug("Initialized webview successfully for SDKCore.");
        if (((Boolean)FlagRegistry.INSTANCE.values.get(x8.X8)).booleanValue()) {
            SignalGenerator generator = (SignalGenerator)this.target;
            EventReporter.report(generator.eventLogger, "sgs", new Pair[]{new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(generator.initAttempts.get()))});
            generator.webViewReady.set(true);
        }
    }

    /**
     * Always reports the exception and an sgf event carrying the throwable's message. It retries
     * only when the same x8.X8 value is true and no earlier attempt has marked the web view ready.
     */
    @Override
    public final void p(Throwable th) {
        AdCore.INSTANCE.crashReporter.reportException("SignalGeneratorImpl.initializeWebViewForSignalCollection", th);
        SignalGenerator generator = (SignalGenerator)this.target;
        EventReporter.report(generator.eventLogger, "sgf", new Pair[]{new Pair("sgf_reason", th.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(generator.initAttempts.get()))});
        AdLog.error("Failed to initialize webview for loading SDKCore. ", th);
        if (((Boolean)FlagRegistry.INSTANCE.values.get(x8.X8)).booleanValue()) {
            if (generator.webViewReady.get()) {
                return;
            }
            // Retry the web view setup until the configured attempt limit is reached.
            if (generator.initAttempts.getAndIncrement() < ((Integer)FlagRegistry.INSTANCE.values.get(x8.Y8)).intValue()) {
                // getAndIncrement compares the count before raising it. With a limit of 3 and a
                // counter starting at 0, failures at counts 0, 1 and 2 retry and the next one does
                // not.
                generator.initializeWebView();
            }
        }
    }

    /**
     * On status code 0 the client fetches its service with its own scopes. Any other code goes to
     * the client's failure listener and is dropped when none is set.
     */
    @Override
    public final void onAdEvent(ConnectionStatus status) {
        if (status.statusCode == 0) {
            ServiceClient client = (ServiceClient)this.target;
            client.fetchService(null, client.getScopes());
            return;
        }
        FailureListener failureListener = ((ServiceClient)this.target).failureListener;
        if (failureListener != null) {
            failureListener.forwardResult(status);
        }
    }

    @Override
    public final void forwardResult(ConnectionStatus status) {
        ((FailureHandler)this.target).forwardResult(status);
    }

    @Override
    public final com.bumptech.glide.load.data.k_2 createFetcher(AssetManager assetManager, String str) {
        return new com.bumptech.glide.load.data.k_2(assetManager, str, 0);
    }

    /**
     * Type 23: a consent form that cannot be loaded ends the consent flow with its error.
     */
    public final void onError(ConsentError error) {
        ((EventForwarder) this.target).forward(error);
    }

    /**
     * Forwards to the fragment's loader; selections made while the loader is null are dropped.
     */
    @Override
    public final void onColorSelected(int i, String str) {
        FlagListFragment fragment = (FlagListFragment)this.target;
        if (fragment.loader != null) {
            fragment.loader.onColorSelected(i, str);
        }
    }

    /**
     * Shows 0.05 as 0 and scales the offset from it by 1000. The cast drops any fraction toward
     * zero, so products between -1 and 1 all show as 0.
     */
    @Override
    public final String getFormattedValue(float f) {
        return "" + (int)((f - 0.05f) * 1000.0f);
    }

    /**
     * Reads the tuple's seven slots in order and casts each to the matching HostParams constructor
     * argument, so the slot order must follow that constructor.
     */
    @Override
    public final Object buildParams() {
        ValueTuple tuple = (ValueTuple)this.target;
        return new HostParams((CacheKey)tuple.first, (CacheKey)tuple.second, (CacheKey)tuple.third, (CacheKey)tuple.fourth, (HostStrategy)tuple.fifth, (HostSizing)tuple.sixth, (Settings)tuple.seventh);
    }

    @Override
    public final InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets) {
        switch (this.type) {
            // Keeps the insets only when the app bar fits system windows, and redoes drawing and
            // layout only when the kept value changes. The incoming insets are returned
            // unconsumed.
            case 24:
                AppBarLayout appBarLayout = (AppBarLayout)this.target;
                appBarLayout.getClass();
                WeakHashMap viewKeys = ViewKeyHelper.viewKeys;
                InsetsWrapper insets2 = appBarLayout.getFitsSystemWindows() ? insets : null;
                if (!Objects.equals(appBarLayout.t, insets2)) {
                    appBarLayout.t = insets2;
                    appBarLayout.setWillNotDraw(!(appBarLayout.H != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                return insets;
            default:
                // Every other type treats target as a NavigationView's inset frame layout, records
                // the insets as a rect and applies them to its presenter.
                InsetFrameLayout frameLayout = (InsetFrameLayout)this.target;
                if (frameLayout.insetsRect == null) {
                    frameLayout.insetsRect = new Rect();
                }
                frameLayout.insetsRect.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
                NavPresenter presenter = ((NavigationView)frameLayout).v;
                presenter.getClass();
                int top = insets.getTop();
                // Top padding changes only when the top inset does; it is 0 when the header has
                // children or padTop is false.
                if (presenter.topInset != top) {
                    presenter.topInset = top;
                    boolean z = presenter.headerContainer.getChildCount() > 0 || !presenter.padTop;
                    int paddingTop = z ? 0 : presenter.topInset;
                    View menuView = presenter.menuView;
                    menuView.setPadding(0, paddingTop, 0, menuView.getPaddingBottom());
                }
                presenter.menuView.setPadding(0, presenter.menuView.getPaddingTop(), 0, insets.getBottom());
                ViewKeyHelper.dispatchInsets(presenter.headerContainer, insets);
                InsetsImpl impl = insets.impl;
                // Skips drawing when there are no system insets or no foreground, then returns the
                // insets with the system insets consumed.
                frameLayout.setWillNotDraw(impl.getSystemInsets().equals(Insets.NONE) || frameLayout.insetForeground == null);
                frameLayout.postInvalidateOnAnimation();
                return impl.consumeSystemInsets();
        }
    }

    /**
     * Keeps a non-empty id from the event unless the x8.Pa registry value is true, then maps the
     * event code to an overlay callback.
     */
    public final void handleOverlayEvent(Lz lz) {
        OverlayState overlay = (OverlayState)this.target;
        overlay.getClass();
        String str = lz.b;
        if (!TextUtils.isEmpty(str) && !((Boolean)FlagRegistry.INSTANCE.values.get(x8.Pa)).booleanValue()) {
            overlay.overlayId = str;
        }
        int i = lz.a;
        switch (i) {
            case 8152:
                overlay.dispatchEvent("onLMDOverlayOpened", new HashMap());
                break;
            case 8153:
                overlay.dispatchEvent("onLMDOverlayClicked", new HashMap());
                break;
            case 8155:
                overlay.dispatchEvent("onLMDOverlayClose", new HashMap());
                break;
            // This code clears the id, the data and the showing flag without dispatching any
            // event.
            case 8157:
                overlay.overlayId = null;
                overlay.overlayData = null;
                overlay.isShowing = false;
                break;
            // These three codes share one callback whose error entry is the code as text, so 8161
            // gives error "8161". Codes not listed dispatch nothing.
            case 8160:
            case 8161:
            case 8162:
                HashMap map = new HashMap();
                map.put("error", String.valueOf(i));
                overlay.dispatchEvent("onLMDOverlayFailedToOpen", map);
                break;
        }
    }
}
