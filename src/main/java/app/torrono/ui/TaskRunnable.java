/*
 * Packs many unrelated deferred jobs into one Runnable: kind picks the job, and target is cast to
 * the type that job expects, so a target of the wrong type for its kind throws ClassCastException
 * in run. The jobs refresh the flag list and the aspect ratio preview, drain an event queue,
 * report ad load failures, run queued work, expire a stored app set ID, time out or gather consent
 * forms, settle a bottom sheet and click a text field's end icon. Any kind not listed runs an HTTP
 * connection pool cleanup loop. Jobs that touch views must be posted to the main thread.
 */
package app.torrono.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.ads.AdEventListener;
import app.ads.AdLoaderStub;
import app.ads.AdRequestHolder;
import app.ads.NativeAdLoaderStub;
import app.appset.AppSetIdStore;
import app.common.ObjectPair;
import app.consent.ConsentComponent;
import app.consent.ConsentIssue;
import app.consent.ConsentState;
import app.consent.FormBuilder;
import app.consent.FormConfig;
import app.consent.FormLoadCallback;
import app.consent.FormLoader;
import app.consent.FormPresenter;
import app.consent.FormSource;
import app.consent.LazyProvider;
import app.consent.ThreadChecks;
import app.dialogs.EventForwarder;
import app.host.EventQueueWorker;
import app.host.QueuedEvent;
import app.logging.RemoteLog;
import app.net.ConnectionPool;
import app.net.connection.PooledConnection;
import app.scheduling.DeferredTask;
import app.sheet.SettleRunnable;
import app.ui.alert.ActionBarDelegate;
import app.workers.BackgroundWork;
import app.workers.WorkItem;
import bottomsheet.BottomSheetBehavior;

import com.bumptech.glide.q_2;
import com.google.android.gms.internal.ads.Ra;
import com.google.android.gms.internal.ads.de;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayDeque;
import java.util.Collections;

import androidx.customview.widget.ViewDragHelper;

import okhttp3.internal.Util;

import ticker.TickerView;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FlagListFragment flagListFragment = (FlagListFragment) this.target;
                // Closes the progress dialog, hides the download card and replaces the adapter
                // with a new one for the same category and filter; because this touches views,
                // kind 0 must run on the main thread.
                flagListFragment.progressDialog.dismiss();
                flagListFragment.flagCard.setVisibility(View.GONE);
                flagListFragment.adapter = new FlagListAdapter(flagListFragment.requireActivity(), flagListFragment.flagCategory, flagListFragment.filterEmblems);
                flagListFragment.recyclerView.setAdapter(flagListFragment.adapter);
                flagListFragment.adapter.listener = new ActionBarDelegate(28, this);
                return;
            case 1:
                // Kinds 1 and 2 redraw the preview from the owning fragment's current width and
                // height, reached through the listener passed as the target.
                AspectRatioDialogFragment ratioOwner = ((SoftInputDismissListener) this.target).fragment;
                ratioOwner.updatePreview(ratioOwner.width, ratioOwner.height);
                return;
            case 2:
                AspectRatioDialogFragment sizeOwner = ((SizeDialogClickListener) this.target).fragment;
                sizeOwner.updatePreview(sizeOwner.width, sizeOwner.height);
                return;
            case 3:
                q_2 manager = (q_2) this.target;
                manager.p.c(manager);
                return;
            case 4:
                EventQueueWorker eventQueueWorker = (EventQueueWorker) this.target;
                while (true) {
                    try {
                        while (true) {
                            // Events are handled one at a time, in the order remove() returns
                            // them, and the loop ends only on InterruptedException.
                            eventQueueWorker.handle((QueuedEvent) eventQueueWorker.queue.remove());
                        }
                    } catch (InterruptedException interrupted) {
                        // Interrupted on shutdown: the flag is kept and the worker ends.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 5:
                // Kinds 5 and 6 report a load failure with code 1 to the listener if one is set; a
                // RemoteException from that call is logged and swallowed, so run never throws it.
                AdEventListener failedListener = ((AdRequestHolder) this.target).loader.listener;
                if (failedListener == null) {
                    return;
                }
                try {
                    failedListener.onAdFailedToLoad(1);
                    return;
                } catch (RemoteException exception) {
                    RemoteLog.warn("Could not notify onAdFailedToLoad event.", exception);
                    return;
                }
            case 6:
                AdEventListener stubListener = ((AdLoaderStub) this.target).listener;
                if (stubListener == null) {
                    return;
                }
                try {
                    stubListener.onAdFailedToLoad(1);
                    return;
                } catch (RemoteException exception) {
                    RemoteLog.warn("Could not notify onAdFailedToLoad event.", exception);
                    return;
                }
            case 7:
                Ra nativeListener = ((NativeAdLoaderStub) this.target).listener;
                if (nativeListener == null) {
                    return;
                }
                try {
                    nativeListener.M1(Collections.emptyList());
                    return;
                } catch (RemoteException exception) {
                    RemoteLog.warn("Could not notify onComplete event.", exception);
                    return;
                }
            case 8:
                de remoteCallback = (de) this.target;
                // A null target is skipped, and a RemoteException is logged as an error instead of
                // being thrown.
                if (remoteCallback == null) {
                    return;
                }
                try {
                    remoteCallback.D(1);
                    return;
                } catch (RemoteException exception) {
                    RemoteLog.error("#007 Could not call remote method.", exception);
                    return;
                }
            case 9:
                ((DeferredTask) this.target).execute();
                return;
            case 10:
                BackgroundWork backgroundWork = (BackgroundWork) this.target;
                Thread.currentThread();
                backgroundWork.perform();
                return;
            case 11:
                ((WorkItem) this.target).process();
                return;
            case 12:
                AppSetIdStore store = (AppSetIdStore) this.target;
                SharedPreferences preferences = AppSetIdStore.getPreferences(store.context);
                // -1 means no last-used time was stored, and then nothing expires; otherwise the
                // ID is cleared only when the current time is later than the expiry time.
                long lastUsedTime = preferences.getLong("app_set_id_last_used_time", -1L);
                long expiryTime = -1;
                if (lastUsedTime != -1) {
                    // the id expires 390 days after it was last used
                    expiryTime = lastUsedTime + 33696000000L;
                }
                // For a stored time T, the method returns here for any time up to T + 33696000000
                // ms and clears the ID from one millisecond later.
                if (expiryTime == -1 || System.currentTimeMillis() <= expiryTime) {
                    return;
                }
                Context context = store.context;
                SharedPreferences storePreferences = AppSetIdStore.getPreferences(context);
                // commit writes synchronously and returns false on failure, which is only logged;
                // the last-used time is still removed from app_set_id_storage even if removing the
                // ID failed.
                if (!storePreferences.edit().remove("app_set_id").commit()) {
                    String packageName = String.valueOf(context.getPackageName());
                    Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                }
                if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                    String packageName = String.valueOf(context.getPackageName());
                    Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName) : new String("Failed to clear app set ID last used time for App "));
                    return;
                }
                return;
            case 13:
                ConsentIssue timeoutIssue = new ConsentIssue(4, "Web view timed out.");
                // getAndSet(null) takes the callback and leaves null behind, so this path reports
                // at most once, and reports nothing if the callback was already taken.
                FormLoadCallback pendingCallback = (FormLoadCallback) ((FormLoader) this.target).pendingCallback.getAndSet(null);
                if (pendingCallback == null) {
                    return;
                }
                pendingCallback.onError(timeoutIssue.toError());
                return;
            case 14:
                ObjectPair pair = (ObjectPair) this.target;
                Activity activity = (Activity) pair.first;
                ConsentGatherCallback consentGatherCallback = (ConsentGatherCallback) pair.second;
                EventForwarder eventForwarder = new EventForwarder(consentGatherCallback);
                // When the consent state is already complete, no form is needed and the forwarder
                // is told at once, with null.
                if (((ConsentState) ((LazyProvider) ConsentComponent.of(activity).consentState).get()).isComplete()) {
                    eventForwarder.forward(null);
                    return;
                }
                FormSource formSource = (FormSource) ((LazyProvider) ConsentComponent.of(activity).formSource).get();
                ThreadChecks.check();
                FormPresenter formPresenter = new FormPresenter(activity, eventForwarder);
                DelegatingAdapter delegatingAdapter = new DelegatingAdapter(23, eventForwarder);
                ThreadChecks.check();
                FormConfig formConfig = (FormConfig) formSource.currentForm.get();
                // With no current form, the error goes through the same adapter that load would
                // use, with code 3.
                if (formConfig == null) {
                    delegatingAdapter.onError(new ConsentIssue(3, "No available form can be built.").toError());
                    return;
                }
                FormBuilder formBuilder = (FormBuilder) formSource.builderProvider.get();
                // The config must be set before build, because build creates the loader that then
                // loads into the presenter.
                formBuilder.config = formConfig;
                ((FormLoader) ((LazyProvider) formBuilder.build().loaderProvider).get()).load(formPresenter, delegatingAdapter);
                return;
            case 15:
                SettleRunnable settleRunnable = (SettleRunnable) this.target;
                // isPosted is cleared first so that settle can post this runnable again; while
                // continueSettling(true) reports more work, settle is called with the same target
                // state, one step per run.
                settleRunnable.isPosted = false;
                ViewDragHelper dragHelper = ((BottomSheetBehavior) settleRunnable.behavior).Z;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settleRunnable.settle(settleRunnable.targetState);
                    return;
                } else if (((BottomSheetBehavior) settleRunnable.behavior).Y != 2) {
                    return;
                } else {
                    ((BottomSheetBehavior) settleRunnable.behavior).H(settleRunnable.targetState);
                    return;
                }
            case 16:
                View endIconView = ((TextInputLayout) this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                // performClick acts as a tap on the end icon, and jumpDrawablesToCurrentState then
                // skips its state animation so the change shows at once.
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            case 17:
                TickerView tickerView = (TickerView) this.target;
                AccelerateDecelerateInterpolator interpolator = TickerView.G;
                tickerView.d();
                return;
            default:
                while (true) {
                    // Each pass of this cleanup loop either evicts one connection and loops again
                    // at once, waits, or returns when the pool holds no connections.
                    ConnectionPool pool = (ConnectionPool) this.target;
                    long nanoTime = System.nanoTime();
                    long waitNanos;
                    cleanup:
                    {
                        PooledConnection longestIdle;
                        synchronized (pool) {
                            // Long.MIN_VALUE marks that no idle connection has been seen yet, so
                            // the first idle connection becomes longestIdle.
                            long longestIdleNanos = Long.MIN_VALUE;
                            longestIdle = null;
                            int idleCount = 0;
                            int inUseCount = 0;
                            for (PooledConnection connection : (ArrayDeque<PooledConnection>) pool.connections) {
                                // A connection with a positive allocation count counts as in use
                                // and is never evicted.
                                if (pool.pruneAndGetAllocationCount(connection, nanoTime) > 0) {
                                    inUseCount++;
                                    continue;
                                }
                                idleCount++;
                                long idleNanos = nanoTime - connection.idleAtNanos;
                                if (idleNanos > longestIdleNanos) {
                                    longestIdleNanos = idleNanos;
                                    longestIdle = connection;
                                }
                            }
                            waitNanos = pool.keepAliveNanos;
                            // Nothing is evicted while the longest idle time is under keep-alive
                            // and the idle count is within the limit; otherwise longestIdle is
                            // non-null, because either condition needs at least one idle
                            // connection.
                            if (longestIdleNanos < waitNanos && idleCount <= pool.maxIdleConnections) {
                                if (idleCount > 0) {
                                    // Waits until the oldest idle connection would reach
                                    // keep-alive: with a 5 minute keep-alive and 2 minutes idle,
                                    // the wait is 3 minutes.
                                    waitNanos -= longestIdleNanos;
                                    break cleanup;
                                }
                                // When only busy connections remain, the pool is checked again
                                // after a full keep-alive period.
                                if (inUseCount > 0) {
                                    break cleanup;
                                }
                                // With no connections left, cleanupRunning becomes false, and -1
                                // ends the loop below.
                                pool.cleanupRunning = false;
                                waitNanos = -1L;
                                break cleanup;
                            }
                            pool.connections.remove(longestIdle);
                        }
                        // The socket is closed outside the lock, and the 0 wait sends the loop
                        // straight into another pass.
                        Util.closeQuietly(longestIdle.socket);
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // wait takes milliseconds plus the leftover nanoseconds, so 3000500000 ns
                        // becomes 3000 ms and 500000 ns.
                        long waitMillis = waitNanos / 1000000L;
                        long extraNanos = waitNanos - 1000000L * waitMillis;
                        ConnectionPool lock = (ConnectionPool) this.target;
                        synchronized (lock) {
                            // An interrupted wait is ignored, and the loop runs another pass.
                            try {
                                ((ConnectionPool) this.target).wait(waitMillis, (int) extraNanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
        }
    }

    /**
     * Same as TaskRunnable(12, store): it builds the app set ID expiry check.
     */
    public TaskRunnable(AppSetIdStore store) {
        this.kind = 12;
        this.target = store;
    }
}
