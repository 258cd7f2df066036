/*
 * Shows a tabbed gallery. A ViewPager2 holds the pages of a FlagPagerAdapter, and a
 * TabLayoutMediator builds one tab per page. Each tab takes its icon from its page position and
 * its title from the loaded template categories. The inherited banner is then configured and
 * loaded.
 */
package com.pelrolix.torrono;

import app.dialogs.IdNamePair;
import app.dialogs.TemplateLoader;
import app.torrono.ui.FlagPagerAdapter;
import app.torrono.ui.ToolbarActivity;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class TemplateGalleryActivity extends ToolbarActivity {

    public static final int DEFAULT_VALUE = 0;

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_gallery);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);

        FlagPagerAdapter flagPagerAdapter = new FlagPagerAdapter(this, this, 2);
        viewPager.setAdapter(flagPagerAdapter);
        // Posted to the pager's message queue, so the jump to page DEFAULT_VALUE runs after
        // onCreate has finished. false selects the page without a scroll animation.
        viewPager.post(() -> viewPager.setCurrentItem(DEFAULT_VALUE, false));

        // The mediator makes one tab per adapter page, named after its category
        // (template_settings.cfg: the categories shown and their order). A page position without
        // a case here gets a tab with no icon.
        IdNamePair[] categories = TemplateLoader.loadTemplates();
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setIcon(R.drawable.ic_fab_24dp);
                    tab.setText(R.string.template_gallery_tab_single);
                    break;
                case 1:
                    tab.setIcon(R.drawable.ic_threads);
                    tab.setText(R.string.template_gallery_tab_multipole);
                    break;
                case 2:
                    tab.setIcon(R.drawable.ic_waver);
                    tab.setText(R.string.template_gallery_tab_waver);
                    break;
                case 3:
                    tab.setIcon(R.drawable.ic_components_24dp);
                    tab.setText(R.string.template_gallery_tab_svg);
                    break;
            }
            // Runs after the switch, so the category id replaces any text set there. categories
            // must hold an entry for every page position, or this throws
            // ArrayIndexOutOfBoundsException.
            tab.setText(categories[position].id);
        }).attach();

        // The inherited helper's fields are all set before loadBanner, so that call sees them.
        lifecycleHelper.skipDelay = true;
        lifecycleHelper.enablePersonalizedAds = false;
        lifecycleHelper.bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
        lifecycleHelper.interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        lifecycleHelper.loadBanner(findViewById(R.id.ad_container), 2);
    }
}
