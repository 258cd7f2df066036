package app.torrono.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.UiHelper;
import com.pelrolix.torrono.R;

/**
 * Template category settings: a single-column list of the categories (show/hide, move up), shown
 * with the bottom-dialog layout.
 */
public class GridPickerDialogFragment extends DialogFragment {

    public RecyclerView recyclerView;
    public FontListAdapter adapter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 0);
        builder.setTitle(R.string.nav_template_settings);
        String positiveText = getString(R.string.ok);
        // The positive button saves the list through DialogActionClickListener with code 1. The
        // negative button gets the close label.
        DialogActionClickListener listener = new DialogActionClickListener(1, this);
        builder.setPositiveButton(positiveText, listener);
        View view = LayoutInflater
                .from(requireContext())
                .inflate(R.layout.recycler_view, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FontListAdapter(this);
        recyclerView.setAdapter(adapter);
        // GridLayoutManager with a span count of 1 puts one category per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 1));
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.close), null);
        AlertDialog dialog = builder.create();
        // This runs after create(), so it works on the built dialog.
        UiHelper.applyBottomDialogLayout(dialog);
        return dialog;
    }

}
