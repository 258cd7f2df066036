package app.torrono.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.DialogBuilder;
import app.dialogs.ColorSelectListener;
import app.dialogs.UiHelper;

import com.pelrolix.torrono.R;

/**
 * Dialog that lists gallery thumbnails in a three-column grid using the bottom dialog layout.
 */
public class GridDialogFragment extends androidx.fragment.app.m_2
{
    public ColorSelectListener listener;
    public RecyclerView recyclerView;
    @SuppressLint("InflateParams")
    @Override
    public final Dialog T(final Bundle savedInstanceState)
    {
        DialogBuilder builder=new DialogBuilder(L(),0);
        builder.setNegativeButton(R.string.selectcolor,null);
        // Inflated without a parent because the dialog builder supplies the container.
        @SuppressLint("InflateParams")final View view=LayoutInflater.from(L()).inflate(R.layout.colormapdialog,null);
        recyclerView=view.findViewById(R.id.mapview);
        GalleryAdapter adapter=new GalleryAdapter(this,k());
        recyclerView.setAdapter(adapter);
        k();
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(3));
        builder.setView(view);
        builder.setTitle(o(R.string.cancel));
        final Dialog dialog=builder.create();
        UiHelper.applyBottomDialogLayout(dialog);
        return dialog;
    }
}
