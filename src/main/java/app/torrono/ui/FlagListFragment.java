package app.torrono.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ContextHolder;
import app.callbacks.FlagDownload;
import app.dialogs.AdManager;
import app.dialogs.ColorSelectListener;
import app.dialogs.SvgTemplate;
import app.dialogs.UiHelper;
import app.net.HttpCall;
import app.net.HttpClient;
import app.net.HttpRequest;
import app.request.RequestBuilder;
import app.ui.alert.ActionBarDelegate;
import app.ui.alert.ActionCallback;
import app.ui.alert.AlertDialog;
import app.ui.alert.DialogParams;
import app.ui.builder.DialogBuilder;

import com.pelrolix.torrono.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class FlagListFragment extends androidx.fragment.app.s_2 {
    public FlagListAdapter adapter;
    public String cdnBaseUrl = "https://cdn.statically.io/gh/sample-owner/sample-repo/main/";
    public String flagCategory;
    public MaterialCardView flagCard;
    public boolean flagFlag;
    public RecyclerView recyclerView;
    public MaterialTextView title;
    public AdManager flagsProvider;
    public ColorSelectListener loader;
    public MaterialButton nextButton;
    public AlertDialog progressDialog;
    public boolean busy;
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    /**
     * Shows a non-cancelable progress dialog, then starts downloading from index 0 of the
     * adapter's emptyFlags.
     */
    public static void showLoadingDialog(FlagListFragment fragment) {
        DialogBuilder builder = new DialogBuilder(fragment.k(), 2131886735);
        DialogParams params = (DialogParams) builder.params;
        params.cancelable = false;
        params.message = params.context.getText(2131820806);
        builder.setNegativeButton(2131820611, new ActionClickListener(1, fragment));
        UiHelper.applyBottomDialogLayout(fragment.progressDialog = builder.create());
        fragment.progressDialog.show();
        // busy must be cleared before loadFlag, which does nothing while it is set.
        fragment.busy = false;
        fragment.loadFlag(new ActionBarDelegate(29), fragment.adapter.emptyFlags, 0);
    }

    // Falls back to the next mirror; gives up with a message after the last one
    public static void retryWithNextCdn(FlagListFragment fragment, ActionBarDelegate httpClient, ArrayList flags, int flagsIndex) {
        // Mirrors are tried in a fixed order, and each retry reuses the same client, list and
        // index. The base is never reset after the last mirror, so later failures give up at once.
        if (fragment.cdnBaseUrl.equals("https://cdn.statically.io/gh/sample-owner/sample-repo/main/")) {
            fragment.cdnBaseUrl = "https://cdn.jsdelivr.net/gh/sample-owner/sample-repo@main/";
            fragment.loadFlag(httpClient, flags, flagsIndex);
            return;
        }
        if (fragment.cdnBaseUrl.equals("https://cdn.jsdelivr.net/gh/sample-owner/sample-repo@main/")) {
            fragment.cdnBaseUrl = "https://raw.githubusercontent.com/sample-owner/sample-repo/main/";
            fragment.loadFlag(httpClient, flags, flagsIndex);
            return;
        }
        // Any error while dismissing the dialog or showing the message is swallowed.
        try {
            fragment.progressDialog.dismiss();
            UiHelper.showSnackbar(fragment.k(), fragment.o(2131820805), null);
        } catch (Exception ignore) {
        }
    }

    public final void loadFlag(ActionBarDelegate httpClient, ArrayList flags, int flagsIndex) {
        // The whole download is skipped while busy is set.
        if (this.busy) {
            return;
        }
        SvgTemplate template = (SvgTemplate) flags.get(flagsIndex);
        // Every mirror base ends with a slash, so the template path is appended directly.
        String flagApiEndpointUrl = this.cdnBaseUrl + template.getTemplatePath();
        // The download keeps the client, list and index needed to repeat this same request.
        FlagDownload download = new FlagDownload();
        download.fragment = this;
        download.template = template;
        download.index = flagsIndex;
        download.templates = flags;
        download.client = httpClient;
        RequestBuilder requestBuilder = new RequestBuilder(4);
        requestBuilder.url(flagApiEndpointUrl);
        HttpRequest request = requestBuilder.build();
        HttpClient client = (HttpClient) httpClient.delegate;
        HttpCall.create(client, request, false).enqueue(new ContextHolder(httpClient, download, 12));
    }

    @Override
    public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(2131492962, viewGroup, false);
        this.flagCard = (MaterialCardView) inflate.findViewById(R.id.flagCard);
        this.title = (MaterialTextView) inflate.findViewById(R.id.title);
        this.nextButton = (MaterialButton) inflate.findViewById(R.id.nextButton);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerViewFlag);
        k();
        this.recyclerView.setLayoutManager(new GridLayoutManager(2));
        this.recyclerView.setAdapter(this.adapter = new FlagListAdapter(i(), this.flagCategory, this.flagFlag));
        this.adapter.listener = new DelegatingAdapter(0, this);
        // The card and next button are set up only when emptyFlags has entries.
        if (this.adapter.emptyFlags.size() > 0) {
            this.title.setText(2131821626);
            this.nextButton.setText(2131821492);
            this.nextButton.setOnClickListener(new ActionCallback(7, this));
            this.flagCard.setVisibility(View.VISIBLE);
        }
        return inflate;
    }
}
