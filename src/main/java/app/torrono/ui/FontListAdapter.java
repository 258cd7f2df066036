/*
 * A RecyclerView adapter that serves one of two lists, chosen by constructor: template layers read
 * from a settings file, each with a visibility flag, or fonts found in a directory. The mode field
 * decides which holder is created and how it is bound. The items list holds LayerItem or FontEntry
 * objects to match, and host is the owning fragment or activity. Font rows load a preview image
 * with Glide from a path built from family, style and extension.
 */
package app.torrono.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.IdNamePair;
import app.dialogs.TemplateLoader;
import app.storage.StorageUtils;

import com.pelrolix.torrono.FontSelectActivity;
import com.pelrolix.torrono.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.IOException;
import java.util.ArrayList;

public final class FontListAdapter extends RecyclerView.Adapter {
    /**
     * This is a raw list whose element type follows the mode: LayerItem in mode 1, FontEntry in
     * mode 0.
     */
    public final ArrayList items;
    public final int mode;
    public final Object host;
    public FontListAdapter(GridPickerDialogFragment fragment) {
        mode = 1; // layer adapter
        host = fragment;
        items = new ArrayList();
        // Every line of template_settings.cfg must have the form "name=flag", and must contain '='
        // or parts[1] is out of range. A flag of "1" marks the layer visible and anything else
        // hides it; for example "grid=1" gives a visible layer named grid.
        try {
            String content = StorageUtils.readText("template_settings.cfg"); //$NON-NLS-1$
            String[] lines = content.split("\n"); //$NON-NLS-1$
            for (int i = 0; i < lines.length; i++) {
                String[] parts = lines[i].split("="); //$NON-NLS-1$
                LayerItem layer = new LayerItem();
                layer.name = parts[0];
                layer.visible = false;
                if (parts[1].equals("1")) { //$NON-NLS-1$
                    layer.visible = true;
                }
                items.add(layer);
            }
        } catch (IOException e) {}
    }

    public FontListAdapter(FontSelectActivity activity, String dir, String filter) {
        mode = 0; // font adapter
        host = activity;
        items = new ArrayList();
        try {
            // Each record must be "family,style,extension" with at least three parts. For example
            // "Roboto,Regular,ttf" yields a FontEntry with those three values.
            ArrayList list = StorageUtils.findFonts(dir, filter);
            for (int i = 0; i < list.size(); i++) {
                String data = (String) list.get(i);
                String parts[] = data.split(","); //$NON-NLS-1$
                FontEntry fontEntry = new FontEntry();
                fontEntry.family = parts[0];
                fontEntry.style = parts[1];
                fontEntry.extension = parts[2];
                items.add(fontEntry);
            }
        } catch (IOException e) {}
    }

    @Override
    public final int getItemCount() {
        // Both modes count rows the same way, as the size of items.
        switch (mode) {
            case 1: // layers
                return items.size();
            default: // fonts
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mode) {
            case 1: {
                LayerViewHolder holder = (LayerViewHolder) viewHolder;
                LayerItem item = (LayerItem) items.get(position);
                // The layer's name is looked up among the first 18 entries of
                // TemplateLoader.TEMPLATES, and the matching id is used as a string resource for
                // the label. That table therefore needs at least 18 entries, and each layer name
                // is expected to match one of them; with no match, id stays -1.
                int id = -1;
                for (int i = 0; i < 18; i++) {
                    IdNamePair[] templates = TemplateLoader.TEMPLATES;
                    if (templates[i].name.equals(item.name)) {
                        id = templates[i].id;
                        break;
                    }
                }
                holder.label.setText(id);
                int icon = R.drawable.ic_visibility;
                if (!item.visible) {
                    icon = R.drawable.ic_visibility_off;
                }
                holder.visibilityButton.setImageResource(icon);
                // The move-up button is hidden on the first row, which has nothing above it.
                int visibility = View.VISIBLE;
                if (position == 0) {
                    visibility = View.GONE;
                }
                holder.moveUpButton.setVisibility(visibility);
                break;
            }
            default: {
                FontItemHolder holder = (FontItemHolder) viewHolder;
                FontEntry entry = (FontEntry) items.get(position);
                holder.titleView.setText(entry.family);
                holder.titleView.setVisibility(View.VISIBLE);
                FontSelectActivity activity = (FontSelectActivity) host;
                RequestManager requestManager = Glide.with(activity);
                String imgUrl = "https://cdn.statically.io/gh/sample-owner/GoogleWebFonts-FontFamilyPreviewImages/master/48px/compressed/"; //$NON-NLS-1$
                // The family name is reduced to letters, digits and hyphens before joining. So
                // "Open Sans", "Regular" and "ttf" end the path with "OpenSans-Regular.ttf.png".
                imgUrl += entry.family.replaceAll("[^A-Za-z0-9\\-]", ""); //$NON-NLS-1$ //$NON-NLS-2$
                imgUrl += "-"; //$NON-NLS-1$
                imgUrl += entry.style;
                imgUrl += "."; //$NON-NLS-1$
                imgUrl += entry.extension;
                imgUrl += ".png"; //$NON-NLS-1$
                // The preview listener is given the holder so its load callbacks can reach this
                // row's views.
                requestManager.load(imgUrl).listener(new PreviewImageListener(holder)).into(holder.iconView);
                break;
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        // viewType is ignored: mode alone picks the layout and holder type, which keeps the cast
        // in onBindViewHolder valid.
        switch (mode) {
            case 1: {
                View inflated = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cell_layer_item, recyclerView, false);
                return new LayerViewHolder(this, inflated);
            }
            default: {
                View inflated = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cell_font_item, recyclerView, false);
                return new FontItemHolder(this, inflated);
            }
        }
    }
}
