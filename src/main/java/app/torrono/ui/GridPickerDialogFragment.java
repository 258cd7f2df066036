package app.torrono.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.UiHelper;
import app.ui.alert.AlertDialog;
import app.ui.alert.DialogParams;
import com.pelrolix.torrono.R;
import dialogbuilder.DialogBuilder;

/**
 * Font picker dialog: a single-column list of fonts, shown with the bottom-dialog layout.
 */
public class GridPickerDialogFragment extends DialogFragment {

    public RecyclerView recyclerView;
    public FontListAdapter adapter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = L();
        DialogBuilder builder = new DialogBuilder(context, 0);
        builder.setTitle(R.string.select_font, null);
        String positiveText = getString(R.string.cancel);
        // The positive button carries the cancel label and is handled by DialogClickListener with
        // code 1. The negative button gets the close label.
        DialogClickListener listener = new DialogClickListener(1, this);
        DialogParams params = (DialogParams) builder.params;
        params.positiveButtonText = positiveText;
        params.positiveButtonListener = listener;
        View view = LayoutInflater
                .from(L())
                .inflate(R.layout.recycler_view, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FontListAdapter(this);
        recyclerView.setAdapter(adapter);
        k();
        // GridLayoutManager with a span count of 1 puts one font per row.
        recyclerView.setLayoutManager(new GridLayoutManager(1));
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.close));
        AlertDialog dialog = builder.create();
        // This runs after create(), so it works on the built dialog.
        UiHelper.applyBottomDialogLayout(dialog);
        return dialog;
    }

}
