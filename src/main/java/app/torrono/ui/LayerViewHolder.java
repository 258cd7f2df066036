/*
 * Holds one row of FontListAdapter's layer list: a name label and two buttons. Both buttons use
 * LayerMoveClickListener, with mode 0 moving the layer up and mode 1 toggling its visibility. The
 * listener reaches the list through this holder's adapter.
 */
package app.torrono.ui;

import android.view.View;
import android.widget.ImageView;

import com.pelrolix.torrono.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LayerViewHolder extends RecyclerView.ViewHolder {
    public final FontListAdapter adapter;
    public final ImageView moveUpButton, visibilityButton;
    public final MaterialTextView label;
    public LayerViewHolder(FontListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.label = view.findViewById(R.id.layerText);
        this.moveUpButton = view.findViewById(R.id.moveUpBtn);
        this.visibilityButton = view.findViewById(R.id.visibilityBtn);
        moveUpButton.setOnClickListener(new LayerMoveClickListener(this, 0));
        visibilityButton.setOnClickListener(new LayerMoveClickListener(this, 1));
    }
}
