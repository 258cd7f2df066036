/*
 * Builds a pager from FlagPagerAdapter in mode 1 and titles its tabs from the categories that
 * TemplateLoader.loadTemplates returns. The activity itself is handed to the adapter as the
 * ColorSelectListener. A pick that arrives in onColorSelected therefore ends the activity with
 * that path as the result.
 */
package com.pelrolix.torrono;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import app.dialogs.ColorSelectListener;
import app.dialogs.IdNamePair;
import app.dialogs.TemplateLoader;
import app.torrono.ui.FlagPagerAdapter;
import app.torrono.ui.ToolbarActivity;

import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Started by the editor's add menu for a result: the first tab lists the emblem assets (type
 * "emblem", value the asset path), the others the templates with emblems of each shown category
 * (type "template", value the template's JSON; ActionBarDelegate kind 23).
 */
public class EmblemGalleryActivity extends ToolbarActivity implements ColorSelectListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emblem_gallery);
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FlagPagerAdapter(this, this, 1));
        // Loaded once and captured by the title lambda. Tab N is titled by categories[N].id, so
        // index 0 is never read for a title, and the array must have an entry for every page.
        IdNamePair[] categories = TemplateLoader.loadTemplates();
        new TabLayoutMediator(findViewById(R.id.tabs), viewPager, (tab, position) ->
                tab.setText(position == 0 ? R.string.emblem_tab_emblems : categories[position].id)).attach();
    }

    @Override
    public final void onColorSelected(int position, String path) {
        Intent result = new Intent();
        result.putExtra("type", "emblem");
        result.putExtra("value", path);
        setResult(RESULT_OK, result);
        finish();
    }
}
