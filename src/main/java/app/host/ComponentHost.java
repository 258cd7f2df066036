/*
 * Adapts one object to many unrelated callback interfaces: the integer kind fixed at construction
 * decides what target holds and which branch runs in newInstance, createLoader and toString. Most
 * callbacks cast target to the one type they need, so each instance must be built with a target
 * that matches the callbacks it will receive, for example a MetricsClient for the timing
 * callbacks, an ArrayPool for writeStreamToFile or the drawer activity for menu selection.
 * generateQueryInfo is static and uses no instance state, while buildComponent wires a consent
 * component graph from an Application target. Target is the only state that the callbacks share.
 */
package app.host;

import accessibility.ViewCommand;
import adconfig.ClientFlags;
import adquery.QueryResult;
import adrequest.AdFormatType;
import adrequest.AdRequestData;
import adsupport.ActionHandler;
import adsupport.AdExecutors;
import api.ApiError;
import appset.AppSetClient;
import client.ClientCallbacks;
import connection.ConnectionListener;
import consent.AppBoundProvider;
import consent.CachedProvider;
import consent.ConsentComponent;
import consent.ConsentFlags;
import consent.ConsentImpl;
import consent.ConsentSource;
import consent.ConsentStore;
import consent.ConsentTask;
import consent.ExecutorProvider;
import consent.FormProviderFactory;
import consent.ImplSink;
import consent.LoaderProvider;
import consent.ManagerProvider;
import consent.ValueProvider;
import digest.DigestHolder;
import encode.DataEncoder;
import encode.EncodeOptions;
import extras.SecondaryPart;
import factories.KindFactory;
import flagui.KindHolder;
import holders.InstanceHolder;
import lifecycle.StateCallback;
import metrics.MetricsClient;
import model.AssetFetcherFactory;
import model.AssetLoader;
import model.ByteConverter;
import model.BytesLoader;
import model.ContentUriLoader;
import model.Loader;
import model.LoaderFactory;
import model.MultiLoaderFactory;
import model.UriFetcherFactory;
import nodes.Node;
import nodes.NodeBase;
import pairs.HandlePair;
import parts.PrimaryPart;
import pools.InstanceFactory;
import querycallback.QueryInfoCallback;
import snackbar.BottomBarBase;
import snackbar.DismissListener;
import app.storage.StorageUtils;
import app.dialogs.FlagUtils;
import app.dialogs.UiHelper;
import app.torrono.ui.FlagEditorActionListener2;
import app.torrono.ui.GalleryMenuDialogCallback;
import app.torrono.ui.GridPickerDialogFragment;
import androidx.appcompat.app.AlertDialog;
import tasks.TaskContinuation;
import tasks.TaskImpl;
import timing.TimingListener;
import urlmodel.UrlLoader;
import viewsupport.DeferredTask;
import viewsupport.InsetsListener;
import viewsupport.ViewKeyHelper;
import viewsupport.WindowInsetsWrapper;
import workers.BackgroundThread;
import behavior.SwipeDismissBehavior;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.pelrolix.torrono.FlagGalleryDrawerActivity;
import com.google.android.gms.internal.ads.Al;
import com.google.android.gms.internal.ads.JC;
import com.google.android.gms.internal.ads.JE;
import com.google.android.gms.internal.ads.ON;
import com.google.android.gms.internal.ads.Q_2;
import com.google.android.gms.internal.ads.RI;
import com.google.android.gms.internal.ads.W8;
import com.google.android.gms.internal.ads.az;
import com.google.android.gms.internal.ads.dd;
import com.google.android.gms.internal.ads.r8;
import com.google.android.gms.internal.ads.x8;
import com.google.android.gms.internal.ads.zj;
import com.google.android.material.button.MaterialButton;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import com.pelrolix.torrono.R;

/** Multi-purpose callback adapter: {@link #kind} selects what the shared callbacks do
 * and what {@link #target} holds. */
public final class ComponentHost implements InstanceFactory, LoaderFactory, AssetFetcherFactory, ByteConverter, DataEncoder, UriFetcherFactory, com.bumptech.glide.manager.o_2, TimingListener, ActionHandler, az, JC, ConnectionListener, TaskContinuation, ViewCommand, ImplSink, StateCallback, MenuBuilder.Callback, InsetsListener {

    /** Selects which variant of the shared callbacks this instance performs. */
    public final int kind;
    /** The object this host works on; its type depends on {@link #kind}. */
    public Object target;

    /**
     * Kind 5 gets a KindHolder that points back at this host, which createLoader later passes to
     * BytesLoader. Kind 8 gets KindHolder(0), which the default UrlLoader branch casts target to.
     * Kind 10 leaves target null, so toString returns an empty string. Every other kind starts
     * with an empty ArrayDeque.
     */
    public ComponentHost(int kind) {
        this.kind = kind;
        if (kind == 5) {
            this.target = new KindHolder(8, this);
        } else if (kind == 8) {
            this.target = new KindHolder(0);
        } else if (kind != 10) {
            this.target = new ArrayDeque<>();
        }
    }

    /**
     * Stores the given target unchanged, for kinds whose callbacks need a caller-supplied object
     * such as a ContentResolver or an AtomicReference.
     */
    public ComponentHost(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The format is always BANNER. Two boolean gates must both read true for the work to be queued
     * on the background executor. Otherwise dd is built and run synchronously on the calling
     * thread, and a null request is passed on as a null inner request.
     */
    public static void generateQueryInfo(Context context, AdRequestData request, QueryInfoCallback callback) {
        AdFormatType format = AdFormatType.BANNER;
        x8.a(context);
        if ((Boolean) W8.j.l()) {
            r8 flag = x8.za;
            if ((Boolean) ClientFlags.instance.flags.get(flag)) {
                // Generate on the background executor when the flag allows it.
                AdExecutors.background.execute(new DeferredTask(context, format, request, null, callback, 2));
                // Returning here keeps the direct path below from also answering the same
                // callback.
                return;
            }
        }
        new dd(context, format, request == null ? null : request.request, null, 0).r(callback);
    }

    @Override
    public final void recordTiming(int i, long j) {
        // The second argument is a start timestamp in epoch milliseconds, so the latency is the
        // time elapsed since then; a start 250 ms ago records 250.
        MetricsClient client = (MetricsClient) this.target;
        client.reporter.recordLatency(i, System.currentTimeMillis() - j);
    }

    @Override
    public final void logEvent(int i, long j, String str) {
        // Measures elapsed time the same way as recordTiming, but reports a failure with two null
        // fields and the message str.
        MetricsClient client = (MetricsClient) this.target;
        client.reporter.recordFailure(i, System.currentTimeMillis() - j, null, null, str);
    }

    @Override
    public final void j(Object obj) {
        // The result is wrapped and handed to k1 while holding the target's own monitor, so this
        // call cannot interleave with other code that synchronizes on that object.
        RI ri = (Al) this.target;
        QueryResult result = (QueryResult) obj;
        synchronized (ri) {
            ri.k1(new zj(7, result));
        }
    }

    @Override
    public final void p(Throwable th) {
        // Only the throwable's message is passed on, so a throwable without a message passes null.
        RI ri = (Al) this.target;
        String message = th.getMessage();
        synchronized (ri) {
            ri.k1(new Q_2(message, 7, 0));
        }
    }

    @Override
    public final void onSuspended(int i) {
        ((ClientCallbacks) this.target).onSuspended(i);
    }

    @Override
    public final void onMemoryWarning() {
        ((ClientCallbacks) this.target).onMemoryWarning();
    }

    /**
     * Each call builds a new ConsentTask, and target must be a ConsentSource.
     */
    @Override
    public final Object provide() {
        JE.Y(ConsentFlags.instance);
        return new ConsentTask((ConsentSource) this.target);
    }

    @Override
    public final boolean startDownload(String str) {
        // Starts a new thread for each call and returns true at once, so the return value does not
        // report whether the download succeeded.
        new BackgroundThread(2, str).start();
        return true;
    }

    @Override
    public final Object newInstance() {
        // Kind 0 joins the two halves of the HandlePair held in target. Every other kind gets a
        // DigestHolder around a fresh SHA-256 MessageDigest, so instances never share digest
        // state.
        Object instance;
        switch (this.kind) {
            case 0:
                HandlePair pair = (HandlePair) this.target;
                instance = new LinkedEntry((PrimaryPart) pair.first, (SecondaryPart) pair.second);
                break;
            default:
                try {
                    instance = new DigestHolder(MessageDigest.getInstance("SHA-256"));
                    break;
                } catch (NoSuchAlgorithmException e) {
                    // Java platforms must provide SHA-256, so this path becomes an unchecked
                    // exception instead of a declared one.
                    throw new RuntimeException(e);
                }
        }
        return instance;
    }

    @Override
    public final Object handleTaskResult(TaskImpl task) {
        // Successful tasks, canceled tasks and failures that are not ApiError pass through
        // unchanged. Status codes 43001, 43002, 43003 and 17 swap in client.fallback.fetch(). Code
        // 43000 becomes a failed task with an internal-error message, code 15 becomes a failed
        // task with a timeout message, and any other code returns the original task.
        AppSetClient client = (AppSetClient) this.target;
        if (!task.isSuccessful() && !task.canceled) {
            Exception e = task.getException();
            if (e instanceof ApiError) {
                int code = ((ApiError) e).status.code;
                if (code != 43001 && code != 43002 && code != 43003 && code != 17) {
                    if (code == 43000) {
                        Exception error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                        TaskImpl failed = new TaskImpl();
                        failed.setException(error);
                        task = failed;
                    } else if (code == 15) {
                        Exception error = new Exception("The operation to get app set ID timed out. Please try again later.");
                        TaskImpl failed = new TaskImpl();
                        failed.setException(error);
                        return failed;
                    }
                } else {
                    // These errors fall back to the alternative source.
                    task = client.fallback.fetch();
                }
            }
        }
        return task;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        NavigationView.OnNavigationItemSelectedListener listener = (NavigationView.OnNavigationItemSelectedListener) this.target;
        // A missing listener leaves the selection unconsumed.
        if (listener == null) {
            return false;
        }
        FlagGalleryDrawerActivity activity = (FlagGalleryDrawerActivity) listener;
        int itemId = item.getItemId();
        // The drawer closes before any branch runs, including for unknown ids that return false.
        activity.drawer.close();
        if (itemId == R.id.nav_theme) {
            // Loading the existing settings first means the write below keeps the other keys and
            // changes only theme.
            Properties properties = StorageUtils.loadAppSettings();
            // The theme flips to the opposite of the current one.
            boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            // In night mode the app switches to light, and the item then offers the dark option
            // with its icon and title, and the reverse in day mode.
            if (night) {
                FlagUtils.setThemeMode("light");
                item.setIcon(R.drawable.ic_mode_dark);
                item.setTitle(R.string.theme_dark);
                properties.setProperty("theme", "light");
            } else {
                FlagUtils.setThemeMode("dark");
                item.setIcon(R.drawable.ic_mode_light);
                item.setTitle(R.string.theme_light);
                properties.setProperty("theme", "dark");
            }
            // A failed write is ignored, so the new theme still applies to the recreated activity
            // but is not saved.
            try {
                StorageUtils.writeProperties("app.ini", properties);
            } catch (IOException e) {
            }
            // Recreating the activity applies the theme that was just set.
            activity.recreate();
        } else if (itemId == R.id.nav_backup) {
            // Backup and restore use the same dialog helper and differ only in their strings and
            // in the callback mode, 0 here and 3 for restore.
            UiHelper.showDialog(activity, activity.getString(R.string.backup_title), activity.getString(R.string.backup_message),
                    activity.getString(R.string.choose_file), activity.getString(R.string.cancel), new GalleryMenuDialogCallback(activity, 0));
        } else if (itemId == R.id.nav_restore) {
            UiHelper.showDialog(activity, activity.getString(R.string.restore_title), activity.getString(R.string.restore_message),
                    activity.getString(R.string.choose_file), activity.getString(R.string.cancel), new GalleryMenuDialogCallback(activity, 3));
        } else if (itemId == R.id.nav_website) {
            FlagUtils.openUrl(activity, "https://maker-site.example/demo/");
        } else if (itemId == R.id.nav_privacy) {
            // Any failure to launch the viewer, such as no app handling ACTION_VIEW, is swallowed,
            // and the item still counts as handled.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://maker-site.example/privacy-policy/")));
            } catch (Exception e) {
            }
        } else if (itemId == R.id.nav_upgrade) {
            FlagUtils.showTermsDialog(activity, false, null);
        } else if (itemId == R.id.nav_more) {
            activity.openExtraMenu();
        } else if (itemId == R.id.nav_language) {
            // Each row pairs a display name with the code that the click listener receives.
            String[][] languages = {{"English", "en"}, {"\u0420\u0443\u0441\u0441\u043a\u0438\u0439", "ru"},
                    {"Portugu\u00eas", "pt"}, {"Espa\u00f1ol", "es"}, {"Deutsch", "de"}, {"Fran\u00e7ais", "fr"},
                    {"Italiano", "it"}, {"Indonesia", "in"}, {"Polski", "pl"}, {"T\u00fcrk\u00e7e", "tr"},
                    {"\u65e5\u672c\u8a9e", "ja"}, {"\ud55c\uad6d\uc778", "ko"}, {"\u4e2d\u6587(\u7b80)", "zhCN"},
                    {"\u4e2d\u6587(\u7e41)", "zhTW"}, {"\u09ac\u09be\u0982\u09b2\u09be", "bn"},
                    {"\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430", "uk"},
                    {"\u0639\u0631\u0628\u064a", "ar"}};
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogTheme).create();
            ScrollView scrollView = new ScrollView(activity);
            scrollView.setPadding(20, 20, 20, 20);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The bound 17 is the row count of languages, so adding a row means raising it too, or
            // the new entry is never shown.
            for (int i = 0; i < 17; i++) {
                MaterialButton button = new MaterialButton(activity, null);
                button.setText(languages[i][0]);
                String code = languages[i][1];
                // Each button's listener gets the dialog and its language code.
                button.setOnClickListener(new FlagEditorActionListener2(activity, dialog, code));
                layout.addView(button);
            }
            scrollView.addView(layout);
            dialog.setView(scrollView);
            UiHelper.applyBottomDialogLayout(dialog);
            dialog.show();
        } else if (itemId == R.id.nav_template_settings) {
            new GridPickerDialogFragment().show(activity.getSupportFragmentManager(), "templateSettings");
        } else {
            // Unknown ids return false so that other handlers can still process the item.
            return false;
        }
        return true;
    }

    /**
     * Menu mode changes need no handling here.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
    }

    /**
     * Replaces whatever implementation the shared AtomicReference held before.
     */
    @Override
    public final void setImpl(ConsentImpl impl) {
        ((AtomicReference) this.target).set(impl);
    }

    /**
     * Does not read target, so any kind can serve as the asset fetcher factory.
     */
    @Override
    public final com.bumptech.glide.load.data.k_2 openAssetFetcher(AssetManager assetManager, String str) {
        com.bumptech.glide.load.data.k_2 fetcher = new com.bumptech.glide.load.data.k_2(assetManager, str, 1);
        return fetcher;
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 createContentFetcher(Uri uri) {
        // Target must be a ContentResolver, which is the case for the kind 7 host that
        // ContentUriLoader receives from createLoader.
        com.bumptech.glide.load.data.a_2 fetcher = new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 1);
        return fetcher;
    }

    @Override
    public final Class getDataClass() {
        // Declares InputStream as the data type that toInputStream produces.
        return InputStream.class;
    }

    @Override
    public final Object toInputStream(byte[] bytes) {
        // ByteArrayInputStream reads the given array directly without copying it, so the caller
        // must not change bytes while the stream is in use.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        return byteArrayInputStream;
    }

    @Override
    public final Loader createLoader(MultiLoaderFactory factory) {
        // Kind 3 needs an AssetManager target and passes this host as the asset fetcher factory.
        // Kind 5 uses the KindHolder set by the one-argument constructor, and kind 7 passes this
        // host for content fetchers. Every other kind casts target to KindHolder, which matches
        // kind 8.
        switch (this.kind) {
            case 3:
                return new AssetLoader((AssetManager) this.target, this);
            case 5:
                return new BytesLoader(1, (KindHolder) this.target);
            case 7:
                return new ContentUriLoader(this);
            default:
                return new UrlLoader((KindHolder) this.target);
        }
    }

    @Override
    public final String toString() {
        // Kind 9 adds the held fragment to the default text. Kind 10 renders the node, so tag div
        // with id a gives <div id="a">, and a missing node gives an empty string.
        switch (this.kind) {
            case 9:
                StringBuilder append = new StringBuilder().append(super.toString()).append("{fragment=");
                com.bumptech.glide.manager.l_2 fragment = (com.bumptech.glide.manager.l_2) this.target;
                return append.append(fragment).append("}").toString();
            case 10:
                String str = "";
                NodeBase node = (Node) this.target;
                if (node != null) {
                    str = "<" + node.tagName() + " id=\"" + ((Node) this.target).id + "\">";
                }
                return str;
            default:
                return super.toString();
        }
    }

    /**
     * Throws IllegalStateException unless target is an Application. The providers are built in
     * dependency order, with appHolder first, then preferences, executor, helper, store, handler,
     * forms, loader and manager, and consent last. Each step reads fields set by earlier steps, so
     * reordering them would pass nulls along.
     */
    public final ConsentComponent buildComponent() {
        Object target = this.target;
        if ((Application) target == null) {
            String message = String.valueOf(Application.class.getCanonicalName()).concat(" must be set");
            throw new IllegalStateException(message);
        }
        Application application = (Application) target;
        ConsentComponent component = new ConsentComponent(0);
        // The component keeps a reference to itself in self.
        component.self = component;
        if (application == null) {
            throw new NullPointerException("instance cannot be null");
        }
        InstanceHolder appHolder = new InstanceHolder(3, application);
        component.appHolder = appHolder;
        component.preferences = CachedProvider.of(new AppBoundProvider(appHolder, 0));
        component.executor = CachedProvider.of(ExecutorProvider.instance);
        KindHolder helper = new KindHolder(22, component);
        component.helper = helper;
        // The helper is wrapped in a new host before being passed to CachedProvider.of.
        component.helperProvider = CachedProvider.of(new ComponentHost(helper));
        ValueProvider preferences = (ValueProvider) component.preferences;
        component.store = new ConsentStore(appHolder, preferences);
        ValueProvider handler = CachedProvider.of(new KindFactory(25, null));
        component.handlerProvider = handler;
        FormProviderFactory forms = new FormProviderFactory(appHolder, preferences);
        component.forms = forms;
        LoaderProvider loader = new LoaderProvider(handler, forms, preferences);
        component.loader = loader;
        ValueProvider executor = (ValueProvider) component.executor;
        ValueProvider helperProvider = (ValueProvider) component.helperProvider;
        ValueProvider store = (ValueProvider) component.store;
        // The manager takes seven inputs, and all of them are built above, so it must come after
        // every one of them.
        ManagerProvider manager = (ManagerProvider) (component.manager = new ManagerProvider(appHolder, executor, preferences, helperProvider, store, loader, handler));
        component.consent = CachedProvider.of(new ON(preferences, manager, helperProvider));
        return component;
    }

    /**
     * Kind 21 holds the provider it is given as its target.
     */
    public ComponentHost(ValueProvider provider) {
        this.kind = 21;
        this.target = provider;
    }

    /**
     * Clamps two values into the range 0 to 1, where 0.1 and 0.6 pass through unchanged, and sets
     * r to 0, which dismissView later compares with 0 and 1.
     */
    public ComponentHost(SwipeDismissBehavior behavior) {
        this.kind = 29;
        behavior.t = Math.min(Math.max(0.0F, 0.1F), 1.0F);
        behavior.u = Math.min(Math.max(0.0F, 0.6F), 1.0F);
        behavior.r = 0;
    }

    /**
     * Kind 19 leaves target null.
     */
    public ComponentHost() {
        this.kind = 19;
    }

    /**
     * Copies the bottom, left and right insets onto the bar and recomputes its margins, then
     * returns the same insets unchanged.
     */
    @Override
    public final WindowInsetsWrapper applyWindowInsets(View view, WindowInsetsWrapper insets) {
        ((BottomBarBase) this.target).extraBottomInset = insets.bottomInset();
        ((BottomBarBase) this.target).extraLeftInset = insets.leftInset();
        ((BottomBarBase) this.target).extraRightInset = insets.rightInset();
        ((BottomBarBase) this.target).updateMargins();
        return insets;
    }

    @Override
    public final boolean writeStreamToFile(Object data, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) data;
        // Borrows a 65536-byte buffer from the pool instead of allocating one for each call.
        byte[] buffer = (byte[]) ((ArrayPool) this.target).get(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Copies chunk by chunk until read returns -1, and the result is true only if the
            // whole copy and the close both succeed.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // The finally block closes the stream whenever it was opened, which covers the
            // exception path.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            ((ArrayPool) this.target).put(buffer);
        }
        return success;
    }

    @Override
    public final boolean dismissView(View view) {
        View view2 = view;
        // The dismissal happens only when w accepts the view, and the returned flag reports that
        // result.
        boolean canDismiss = ((SwipeDismissBehavior) this.target).w(view2);
        if (canDismiss) {
            WeakHashMap animators = ViewKeyHelper.animatorMap;
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
            boolean isRtl = view2.getLayoutDirection() == 1;
            int direction = ((SwipeDismissBehavior) this.target).r;
            // The view slides left by its width when r is 0 in right-to-left layout or r is 1 in
            // left-to-right layout, and slides right in every other case; for example, r 0 in
            // left-to-right moves the view right.
            if ((direction != 0 || !isRtl) && (direction != 1 || isRtl)) {
                view2.offsetLeftAndRight(view2.getWidth());
            } else {
                view2.offsetLeftAndRight(-view2.getWidth());
            }
            // After the slide, the view is made fully transparent and the listener, if one is set,
            // is told of the dismissal.
            view2.setAlpha(0.0F);
            DismissListener listener = ((SwipeDismissBehavior) this.target).o;
            if (listener != null) {
                listener.onDismiss(view2);
            }
        }
        return canDismiss;
    }
}
