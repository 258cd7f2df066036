/*
 * Builds a dialog that lists a GalleryAdapter's items in a three-column grid. It is titled with
 * the add string and has one negative button with no listener, which just dismisses it.
 */
package app.torrono.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ColorSelectListener;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.R;

public class GridDialogFragment extends DialogFragment
{
    public ColorSelectListener listener;
    public RecyclerView recyclerView;
    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(requireContext(),0);
        builder.setNegativeButton(R.string.selectcolor,null);
        // The layout is inflated with a null parent because the dialog builder supplies the
        // container once setView is called.
        @SuppressLint("InflateParams")final View view=LayoutInflater.from(requireContext()).inflate(R.layout.colormapdialog,null);
        recyclerView=view.findViewById(R.id.mapview);
        // The adapter receives this fragment as well as the context.
        GalleryAdapter adapter=new GalleryAdapter(this,requireContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(),3));
        builder.setView(view);
        builder.setTitle(getString(R.string.add));
        final Dialog dialog=builder.create();
        UiHelper.applyBottomDialogLayout(dialog);
        return dialog;
    }
}
