/*
 * Builds the pages of a ViewPager2 gallery for a ToolbarActivity, and kind chooses the set of
 * pages. getItemCount and createFragment must agree: for every kind except 0, both read the
 * categories from TemplateLoader.loadTemplates, so a page's position is its category index.
 */
package app.torrono.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialogs.ColorSelectListener;
import app.dialogs.TemplateLoader;
import app.ui.alert.ActionBarDelegate;

public final class FlagPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    /**
     * 0 gives two pages; 1 and every other value give one page per template category.
     */
    public final int kind;
    public final ToolbarActivity activity;

    public FlagPagerAdapter(ToolbarActivity toolbarActivity, FragmentActivity fragmentActivity, int kind) {
        super(fragmentActivity);
        this.kind = kind;
        this.activity = toolbarActivity;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return 2;
            case 1:
                return TemplateLoader.loadTemplates().length;
            default:
                return TemplateLoader.loadTemplates().length;
        }
    }

    /**
     * Kind 0 (AEmblemGalleryActivity): all A-emblems, then the collected ones. Kind 1
     * (EmblemGalleryActivity): the emblem assets in place of the first category, then the
     * templates with emblems of the other categories. Other kinds (TemplateGalleryActivity): the
     * templates of each category.
     */
    @Override
    public final Fragment createFragment(int position) {
        if (kind == 0) {
            GalleryFragment gallery = new GalleryFragment();
            gallery.collectMode = position == 1;
            gallery.searchCategory = "all";
            gallery.emblemStore = new ActionBarDelegate(21, activity);
            return gallery;
        }
        if (kind == 1 && position == 0) {
            ProgressGridFragment emblems = new ProgressGridFragment();
            // The activity must implement ColorSelectListener, or this cast throws.
            emblems.adapter = (ColorSelectListener) activity;
            return emblems;
        }
        FlagListFragment page = new FlagListFragment();
        // flagCategory and filterEmblems are read in onCreateView, so they must be set here,
        // before the fragment is shown.
        page.flagCategory = TemplateLoader.loadTemplates()[position].name;
        page.filterEmblems = kind == 1;
        page.loader = new ActionBarDelegate(kind == 1 ? 23 : 27, activity);
        return page;
    }
}
