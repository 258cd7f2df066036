/*
 * Shows one category of flag templates in a two-column grid and, when some of its templates are
 * not on the device, offers to download them. showLoadingDialog opens a progress dialog and calls
 * loadFlag for index 0 of the adapter's emptyFlags. loadFlag queues an OkHttp request for the
 * template at the given index and passes a FlagDownload callback the fragment, the list and that
 * index. retryWithNextCdn is the fallback step: it moves cdnBaseUrl to the next mirror and
 * requests the same index again, and after the last mirror it closes the dialog and shows a
 * message.
 */
package app.torrono.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FlagDownload;
import app.dialogs.AdManager;
import app.dialogs.ColorSelectListener;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.ui.alert.ActionCallback;
import app.ui.alert.ActionBarDelegate;

import com.pelrolix.torrono.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FlagListFragment extends androidx.fragment.app.Fragment {
    public FlagListAdapter adapter;
    /**
     * Starts at the first mirror; retryWithNextCdn advances it and nothing here resets it, so
     * later downloads keep using the last mirror reached.
     */
    public String cdnBaseUrl = mirrors().get(0);
    /**
     * flagCategory and filterEmblems are set by the creator before the view is made, and
     * onCreateView passes both to FlagListAdapter.
     */
    public String flagCategory;
    public MaterialCardView flagCard;
    public boolean filterEmblems;
    public RecyclerView recyclerView;
    public MaterialTextView title;
    public AdManager flagsProvider;
    public ColorSelectListener loader;
    public MaterialButton nextButton;
    public AlertDialog progressDialog;
    /**
     * While this is true, loadFlag starts no request; showLoadingDialog clears it before the first
     * load.
     */
    public boolean busy;
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    /**
     * The download mirrors, in the order they are tried: the comma-separated list in app.ini's
     * template_mirrors, or the three CDN mirrors. Every base ends with a slash.
     */
    public static List<String> mirrors() {
        // Settings are read again on each call, and each call returns a new fixed-size list from
        // Arrays.asList.
        String list = StorageUtils.loadAppSettings().getProperty("template_mirrors",
                "https://cdn.statically.io/gh/sample-owner/sample-repo/main/,"
                        + "https://cdn.jsdelivr.net/gh/sample-owner/sample-repo@main/,"
                        + "https://raw.githubusercontent.com/sample-owner/sample-repo/main/");
        return Arrays.asList(list.split(","));
    }

    public static void showLoadingDialog(FlagListFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(), R.style.DialogTheme);
        // Back presses and outside taps do not close it, so Cancel is its only button for closing
        // it while a download runs.
        builder.setCancelable(false);
        builder.setMessage(R.string.downloading);
        builder.setNegativeButton(R.string.cancel, new ActionClickListener(1, fragment));
        UiHelper.applyBottomDialogLayout(fragment.progressDialog = builder.create());
        fragment.progressDialog.show();
        fragment.busy = false;
        // Downloading starts with the first missing template, and loadFlag uses the delegate of
        // ActionBarDelegate(29) as the OkHttpClient.
        fragment.loadFlag(new ActionBarDelegate(29), fragment.adapter.emptyFlags, 0);
    }

    // Falls back to the next mirror; gives up with a message after the last one
    public static void retryWithNextCdn(FlagListFragment fragment, ActionBarDelegate httpClient, ArrayList flags, int flagsIndex) {
        List<String> mirrors = mirrors();
        // indexOf returns -1 for a URL not in the list, which makes next 0, so the method gives
        // up; with three mirrors, index 0 moves to index 1, while at index 2 next is 3 and it
        // gives up.
        int next = mirrors.indexOf(fragment.cdnBaseUrl) + 1;
        if (next > 0 && next < mirrors.size()) {
            fragment.cdnBaseUrl = mirrors.get(next);
            fragment.loadFlag(httpClient, flags, flagsIndex);
            return;
        }
        // Dismissing the dialog or calling requireContext can throw once the fragment has lost its
        // context, and any such exception is dropped.
        try {
            fragment.progressDialog.dismiss();
            UiHelper.showSnackbar(fragment.requireContext(), fragment.getString(R.string.download_failed), null);
        } catch (Exception ignore) {
        }
    }

    public final void loadFlag(ActionBarDelegate httpClient, ArrayList flags, int flagsIndex) {
        if (this.busy) {
            return;
        }
        SvgTemplate template = (SvgTemplate) flags.get(flagsIndex);
        // The template path is appended to the base URL, which ends with a slash, to form the
        // request URL.
        String flagApiEndpointUrl = this.cdnBaseUrl + template.getTemplatePath();
        // The callback is given the fragment, template, list, index and client before the request
        // is queued.
        FlagDownload download = new FlagDownload();
        download.fragment = this;
        download.template = template;
        download.index = flagsIndex;
        download.templates = flags;
        download.client = httpClient;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(flagApiEndpointUrl);
        Request request = requestBuilder.build();
        OkHttpClient client = (OkHttpClient) httpClient.delegate;
        // enqueue returns at once; OkHttp runs the request on its own threads and calls download
        // there, not on the main thread.
        client.newCall(request).enqueue(download);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_flag_list, viewGroup, false);
        this.flagCard = (MaterialCardView) inflate.findViewById(R.id.flagCard);
        this.title = (MaterialTextView) inflate.findViewById(R.id.title);
        this.nextButton = (MaterialButton) inflate.findViewById(R.id.nextButton);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerViewFlag);
        this.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        this.recyclerView.setAdapter(this.adapter = new FlagListAdapter(requireActivity(), this.flagCategory, this.filterEmblems));
        this.adapter.listener = new DelegatingAdapter(0, this);
        // The card becomes visible with the download prompt only when the adapter reports missing
        // templates; otherwise it keeps the visibility set in the layout.
        if (this.adapter.emptyFlags.size() > 0) {
            this.title.setText(R.string.templates_missing);
            this.nextButton.setText(R.string.download_templates);
            this.nextButton.setOnClickListener(new ActionCallback(7, this));
            this.flagCard.setVisibility(View.VISIBLE);
        }
        return inflate;
    }
}
