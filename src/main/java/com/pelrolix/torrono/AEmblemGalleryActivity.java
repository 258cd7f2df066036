/*
 * Builds a two-tab pager whose pages come from FlagPagerAdapter in mode 0, with tab titles chosen
 * by position. Before the pager is built, the count label is filled from the stored reward count.
 */
package com.pelrolix.torrono;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.storage.StorageUtils;
import app.torrono.ui.FlagPagerAdapter;
import app.torrono.ui.ToolbarActivity;

import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Started by the editor's add menu for a result: all A-emblems and the collected ones, in two
 * tabs, with the credits left in countView. A chosen emblem comes back as type "aemblem" with its
 * file name (ActionBarDelegate kind 21).
 */
public class AEmblemGalleryActivity extends ToolbarActivity {

    public TextView countView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aemblem_gallery);
        countView = findViewById(R.id.countView);
        // The count is read once, so the label shows the value at creation time; anything that
        // changes the count later has to update countView itself.
        countView.setText(String.valueOf(StorageUtils.readRewardCount()));
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FlagPagerAdapter(this, this, 0));
        // Position 0 gets the all title and every other position the collected title, which
        // matches two tabs only while the adapter has two pages.
        new TabLayoutMediator(findViewById(R.id.tabs), viewPager, (tab, position) ->
                tab.setText(position == 0 ? R.string.cat_all : R.string.aemblem_tab_collected)).attach();
    }
}
