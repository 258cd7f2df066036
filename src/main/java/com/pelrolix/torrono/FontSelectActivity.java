/*
 * The list starts with a FontListAdapter on empty category and language filters. The chosen filter
 * positions are kept in categoryIndex and languageIndex. The filter dialog builds one NumberPicker
 * per string family, each starting from its current index. DialogClickListener mode 0 receives
 * both pickers and applies them on OK.
 */
package com.pelrolix.torrono;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.torrono.ui.DialogClickListener;
import app.torrono.ui.FontListAdapter;
import app.torrono.ui.ToolbarActivity;

import java.util.ArrayList;

/**
 * The font picker of a text object (extra idx): lists the fonts of assets font/fonts.txt, filtered
 * by category and language (ft_cat<N>, ft_lang<N>); a chosen font returns idx and its family.
 */
public class FontSelectActivity extends ToolbarActivity {

    /**
     * This is a picker position, not a resource id, and it stays 0 until a filter is first
     * applied.
     */
    public int categoryIndex;
    public int languageIndex;
    public RecyclerView fontList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_select);
        fontList = findViewById(R.id.fontList);
        fontList.setLayoutManager(new LinearLayoutManager(this));
        fontList.setAdapter(new FontListAdapter(this, "", ""));
        findViewById(R.id.filterButton).setOnClickListener(v -> showFilterDialog());
    }

    /** Two pickers, category and language; OK applies them (DialogClickListener mode 0). */
    public final void showFilterDialog() {
        NumberPicker category = namePicker("ft_cat", categoryIndex);
        NumberPicker language = namePicker("ft_lang", languageIndex);
        LinearLayout pickers = new LinearLayout(this);
        // Width 0 with weight 1 gives each picker half of the row.
        pickers.addView(category, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(language, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.font_filter)
                .setView(pickers)
                .setPositiveButton(R.string.done, new DialogClickListener(this, category, language, 0))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** A picker over the strings <prefix>0, <prefix>1, … as far as they go. */
    public final NumberPicker namePicker(String prefix, int value) {
        ArrayList<String> names = new ArrayList<>();
        int id;
        // Counts up from suffix 0 and stops at the first missing string, so a gap ends the list.
        // For example, with ft_cat0 to ft_cat3 defined and ft_cat4 absent, the picker has 4
        // entries.
        while ((id = getResources().getIdentifier(prefix + names.size(), "string", getPackageName())) != 0) {
            names.add(getString(id));
        }
        NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(0);
        // The maximum is count - 1, so values 0 to max map one-to-one onto the names.
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        // The stored index is restored as it is, and it must lie between 0 and the maximum.
        picker.setValue(value);
        return picker;
    }
}
