/*
 * Exercises the emblem galleries through their ViewPager2 pages. The plain gallery returns an
 * asset path or a template. AEmblemGalleryActivity spends one reward credit per new item, records
 * it under aemblem_collected, and lets collected items be used with no credit. waitFor, grid and
 * tap are shared with EmblemToEditorTest, which drives the same galleries from the editor.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.SvgTemplate;
import app.storage.StorageUtils;
import app.torrono.ui.GalleryAdapter;
import app.torrono.ui.GalleryFragment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EmblemGalleryTest {

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms looper time plus 10 ms of real sleep; the last check is
        // returned rather than asserted, so callers decide whether a timeout fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The grid of page position once it holds its cells. */
    static RecyclerView grid(FragmentActivity activity, int position) throws InterruptedException {
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position, false);
        // Pages are found once created, by the tag ViewPager2's fragment adapter gives them: f
        // followed by the position.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        // A numeric id is tried first, and R.id.recyclerViewFlag only when that finds nothing.
        RecyclerView grid = page.requireView().findViewById(2131296919);
        if (grid == null) grid = page.requireView().findViewById(R.id.recyclerViewFlag);
        // Copied into an effectively final local so the lambda can use it.
        RecyclerView shown = grid;
        // Waits until cells are attached, so taps can find a view holder.
        waitFor(() -> shown.getChildCount() > 0);
        return shown;
    }

    static void tap(RecyclerView grid, int position) {
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        // Clicks the colour preview when the cell has one, otherwise the flag view, and the whole
        // cell if neither exists.
        View image = cell.findViewById(cell.findViewById(R.id.colorPreview) != null ? R.id.colorPreview : R.id.flagView);
        (image != null ? image : cell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmblemComesBackAsItsAssetPath() throws Exception {
        EmblemGalleryActivity activity = Robolectric.buildActivity(EmblemGalleryActivity.class).setup().get();
        tap(grid(activity, 0), 0);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("emblem", shadow.getResultIntent().getStringExtra("type"));
        assertEquals("emblem/marks/cross.svg", shadow.getResultIntent().getStringExtra("value"));
    }

    @Test
    public void theTemplatePagesOfferOnlyTemplatesWithEmblems() throws Exception {
        EmblemGalleryActivity activity = Robolectric.buildActivity(EmblemGalleryActivity.class).setup().get();
        RecyclerView world = grid(activity, 1);
        // The world template page lists only the one template that has an emblem.
        assertEquals(1, world.getAdapter().getItemCount());
        tap(world, 0);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("template", result.getStringExtra("type"));
        // The returned value is a template description that SvgTemplate parses back into its id
        // and emblem flag.
        SvgTemplate template = new SvgTemplate(result.getStringExtra("value"));
        assertEquals("world_2", template.templateId);
        assertTrue(template.hasEmblem);
    }

    @Test
    public void collectingAnAEmblemCostsOneCredit() throws Exception {
        // One credit, exactly enough for one uncollected item.
        StorageUtils.writeRewardCount(1);
        AEmblemGalleryActivity activity = Robolectric.buildActivity(AEmblemGalleryActivity.class).setup().get();
        assertEquals("1", activity.countView.getText().toString());
        RecyclerView grid = grid(activity, 0);
        // The name is read before tapping, so the result can be matched against the item actually
        // shown first.
        String name = (String) ((GalleryAdapter) grid.getAdapter()).items.get(0);
        tap(grid, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("aemblem", shadowOf(activity).getResultIntent().getStringExtra("type"));
        assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("value"));
        // The credit is spent, and a file of the same name now marks the item as collected.
        assertEquals(0, StorageUtils.readRewardCount());
        assertTrue(new File(activity.getFilesDir(), "aemblem_collected/" + name).exists());
    }

    @Test
    public void withoutCreditOnlyCollectedAEmblemsCanBeUsed() throws Exception {
        StorageUtils.writeRewardCount(0);
        // An empty file named after the item is enough to count it as collected.
        File collected = new File(RuntimeEnvironment.getApplication().getFilesDir(), "aemblem_collected/a_sun.svg");
        collected.getParentFile().mkdirs();
        collected.createNewFile();
        AEmblemGalleryActivity activity = Robolectric.buildActivity(AEmblemGalleryActivity.class).setup().get();
        RecyclerView grid = grid(activity, 0);
        GalleryAdapter all = (GalleryAdapter) grid.getAdapter();

        // Tapping an uncollected item with no credit neither finishes the activity nor sets a
        // result.
        tap(grid, all.items.indexOf("a_cross.svg"));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());

        // Page 1 lists only collected items.
        RecyclerView mine = grid(activity, 1);
        assertEquals(Arrays.asList("a_sun.svg"), ((GalleryAdapter) mine.getAdapter()).items);
        tap(mine, 0);
        assertEquals("a_sun.svg", shadowOf(activity).getResultIntent().getStringExtra("value"));
        // Using an item already collected leaves the credit at 0.
        assertEquals(0, StorageUtils.readRewardCount());
    }

    @Test
    public void aCategoryShowsItsAEmblemsOnly() throws Exception {
        AEmblemGalleryActivity activity = Robolectric.buildActivity(AEmblemGalleryActivity.class).setup().get();
        RecyclerView grid = grid(activity, 0);
        GalleryFragment page = (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        AutoCompleteTextView categories = page.requireView().findViewById(R.id.category_dropdown);
        // Position 2 is chosen through the dropdown's listener directly, without opening the list.
        categories.getOnItemClickListener().onItemClick(null, null, 2, 0);

        assertEquals("shapes", page.searchCategory);
        // The filtered list may arrive later, so the test waits for its three items before
        // checking their order.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3));
        assertEquals(Arrays.asList("a_star.svg", "a_ring.svg", "a_cross.svg"), ((GalleryAdapter) grid.getAdapter()).items);
    }
}
