/*
 * Handles the OkHttp answer for one template in a chain of downloads that
 * FlagListFragment.loadFlag starts. Each success starts the next index, so templates load one
 * after another, never in parallel. Network callbacks arrive off the UI thread, so every step that
 * touches the fragment or storage is posted to the activity's UI thread and checks busy first.
 */
package app.callbacks;

import app.dialogs.SvgTemplate;
import app.storage.StorageUtils;
import app.torrono.ui.DispatchRunnable;
import app.torrono.ui.FlagListFragment;
import app.torrono.ui.TaskRunnable;
import app.ui.alert.ActionBarDelegate;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One template download of FlagListFragment.loadFlag. A good answer is written to the template's
 * own path in app storage, then the next template is loaded, with the progress shown, and after
 * the last one the list is rebuilt. A failed one goes to the next mirror. The fragment's activity
 * runs all of it on the UI thread; nothing runs once the user has cancelled (busy).
 */
public final class FlagDownload implements Callback {
    public FlagListFragment fragment;
    public SvgTemplate template;
    public int index;
    public ArrayList templates;
    public ActionBarDelegate client;

    @Override
    public void onFailure(Call call, IOException e) {
        fragment.requireActivity().runOnUiThread(() -> {
            if (!fragment.busy) FlagListFragment.retryWithNextCdn(fragment, client, templates, index);
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx answer is handled like a network failure: the body is closed and the same
        // next-mirror retry runs.
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // The body is read here, on the network thread, so only the finished text is passed to the
        // UI thread.
        String svg = response.body().string();
        fragment.requireActivity().runOnUiThread(() -> {
            if (fragment.busy) return;
            try {
                StorageUtils.writeText(template.getTemplatePath(), svg);
            } catch (IOException e) {
                FlagListFragment.retryWithNextCdn(fragment, client, templates, index);
                return;
            }
            // Example: with 3 templates, index 0 and index 1 each show progress and load the next
            // one, and index 2 ends the chain with TaskRunnable.
            if (index + 1 < templates.size()) {
                new DispatchRunnable(fragment, index + 1, templates.size(), 1).run();
                fragment.loadFlag(client, templates, index + 1);
            } else {
                new TaskRunnable(0, fragment).run();
            }
        });
    }
}
