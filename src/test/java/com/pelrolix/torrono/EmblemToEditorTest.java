/*
 * Carries gallery results into the editor. pick opens the add dialog, starts the chosen gallery
 * with the intent the editor launched, taps a cell and returns that gallery's result to the
 * editor. The test then parses the last script sent to the page.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the emblem galleries return reaches the editor's page. */
@RunWith(RobolectricTestRunner.class)
public class EmblemToEditorTest extends EditorPage {

    /** Opens gallery `item` of the add menu, taps cell `cell` of page `page` and hands the result back. */
    <T extends FragmentActivity> void pick(int item, Class<T> gallery, int page, int cell) throws Exception {
        editor.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Built from the editor's own started intent, so whatever extras the editor sent reach the
        // gallery.
        T activity = Robolectric.buildActivity(gallery, started.intent).setup().get();
        RecyclerView grid = EmblemGalleryTest.grid(activity, page);
        EmblemGalleryTest.tap(grid, cell);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Hands the gallery's result to the editor as if the gallery had finished, then idles so
        // the resulting script is sent.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        idle();
    }

    static void press(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view in the latest dialog whose text matches the label.
        found.get(0).performClick();
        idle();
    }

    @Test
    public void emblemsAreAddedToThePage() throws Exception {
        open();
        pick(R.id.add_emblem, EmblemGalleryActivity.class, 0, 0);
        // An emblem is added by its asset URL.
        assertEquals("file:///android_asset/emblem/marks/cross.svg", args("addSvgObject").getString(0));

        pick(R.id.add_aemblem, AEmblemGalleryActivity.class, 0, 0);
        assertEquals("file:///android_asset/aemblem/svg/a_cross.svg", args("addSvgObject").getString(0));
    }

    @Test
    public void aTemplateIsAddedAsEmblemsWholeOrAsItsObjects() throws Exception {
        open();
        pick(R.id.add_emblem, EmblemGalleryActivity.class, 1, 0);
        // A template emblem opens a choice dialog; add passes a written SVG file and a colour.
        press(editor.getString(R.string.add));
        JSONArray emblem = args("addSvgObject");
        assertEquals("#F2C230", emblem.getString(1));
        // The file holds the emblem element but not the background.
        String svg = new String(Files.readAllBytes(Paths.get(Uri.parse(emblem.getString(0)).getPath())), StandardCharsets.UTF_8);
        assertTrue(svg.contains("id=\"emblem\"") && !svg.contains("id=\"background\""));

        pick(R.id.add_emblem, EmblemGalleryActivity.class, 1, 0);
        press(editor.getString(R.string.customize));
        // Customize adds the template's whole SVG from the assets.
        assertEquals("file:///android_asset/template/world/svg/world_2.svg", args("addSvgObject").getString(0));

        pick(R.id.add_emblem, EmblemGalleryActivity.class, 1, 0);
        press(editor.getString(R.string.copy_path));
        // Copy path sends a scene instead: three objects, the third a group.
        JSONArray objects = new org.json.JSONObject(args("addFromJSON").getString(0)).getJSONArray("objects");
        assertEquals(3, objects.length());
        assertEquals("group", objects.getJSONObject(2).getString("type"));
    }
}
