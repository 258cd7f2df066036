/*
 * Tests the font picker: it opens with the full list, narrows it through a dialog with two number
 * pickers, and returns the tapped family along with the caller's idx unchanged. A second test
 * opens the asset file for every font StorageUtils.findFonts lists, so a listed font with no
 * bundled file fails. Network loading of previews is shut off before each test.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import app.storage.StorageUtils;
import app.torrono.ui.FontEntry;
import app.torrono.ui.FontListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FontSelectActivityTest {

    /** The font previews live on the internet: no test fetches them. */
    @Before
    public void noNetwork() {
        // The loader's handles() always returns false, so Glide never uses it for a URL and its
        // null buildLoadData is never reached.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                                return null;
                            }

                            @Override
                            public boolean handles(GlideUrl url) {
                                return false;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    /**
     * Depth-first walk that collects NumberPickers in layout order, so found.get(0) is the first
     * picker in the dialog.
     */
    static void pickers(View view, ArrayList<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void aFilteredFontGoesBackWithTheTextObject() throws Exception {
        // The activity must hand idx 3 back untouched so that the caller knows which object gets
        // the font.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontSelectActivity.class).putExtra("idx", 3);
        FontSelectActivity activity = Robolectric.buildActivity(FontSelectActivity.class, intent).setup().get();
        // Unfiltered, the list holds four fonts.
        assertEquals(4, activity.fontList.getAdapter().getItemCount());

        activity.findViewById(R.id.filterButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<NumberPicker> found = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), found);
        found.get(0).setValue(2); // Sans Serif
        found.get(1).setValue(3); // Cyrillic
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Filtering finishes on the main looper, so it runs before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        FontListAdapter fonts = (FontListAdapter) activity.fontList.getAdapter();
        // Sans Serif together with Cyrillic leaves a single font.
        assertEquals(1, fonts.getItemCount());
        assertEquals("Liberation Sans", ((FontEntry) fonts.items.get(0)).family);
        // Tapping the row ends the picker with RESULT_OK, the original idx 3 and the family.
        activity.fontList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("idx", -1));
        assertEquals("Liberation Sans", shadowOf(activity).getResultIntent().getStringExtra("family"));
    }

    @Test
    public void everyListedFontIsBundled() throws Exception {
        // Empty filters list every font, and each line is split on commas into the parts of its
        // asset name.
        for (String line : StorageUtils.findFonts("", "")) {
            String[] font = line.split(",");
            // The name is the first part with everything but letters, digits and hyphens removed,
            // then "-", the second part, "." and the third; "Liberation Sans,Regular,ttf" would
            // give font/LiberationSans-Regular.ttf. open() throws if the asset is missing, which
            // fails the test, and the stream is closed at once.
            RuntimeEnvironment.getApplication().getAssets()
                    .open("font/" + font[0].replaceAll("[^A-Za-z0-9\\-]", "") + "-" + font[1] + "." + font[2]).close();
        }
    }
}
