/*
 * Drives FlagEditorActivity under Robolectric with the editor page stubbed, so every exchange with
 * the page is checked by hand: js() gives the script the activity just sent, and answer() feeds
 * back the page's reply. Saving, waving and exporting are two-step: the activity first asks for a
 * PNG and writes it, then asks for the canvas JSON and stores it. Files land under
 * saved/<session>, and the tests read them back through file() and StorageUtils. Each answer()
 * follows the js() check of the call it replies to, so the asserts follow the activity's own
 * order.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.dialogs.FlagUtils;
import app.storage.StorageUtils;

import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The flag editor's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class FlagEditorActivityTest extends EditorPage {
    @Test
    public void opensTheEditorPageAndLoadsTheSavedFlagScaledToTheAskedSize() throws Exception {
        open();
        // The bundled editor page is loaded first, and the saved flag reaches it only afterwards,
        // through loadFromJSON.
        assertEquals("file:///android_asset/web/editor.html", web().getLastLoadedUrl());
        // The first argument of loadFromJSON is the scene as a JSON string, which is why it is
        // parsed a second time.
        JSONArray call = args("loadFromJSON");
        JSONArray objects = new JSONObject(call.getString(0)).getJSONArray("objects");
        // The background's longer side becomes 100 units, then the scene is stretched to 600x400.
        assertEquals(2.0, objects.getJSONObject(0).getDouble("scaleX"), 1e-9);
        assertEquals(60.0, objects.getJSONObject(1).getDouble("left"), 1e-9);
        // A text holding both quote kinds checks that the scene reaches the page without broken
        // escaping.
        assertEquals("it's \"ok\"", objects.getJSONObject(1).getString("text"));
        // The canvas width follows the width asked for when the editor was opened.
        assertEquals(600f, editor.canvasWidth, 1e-3);
        // The progress overlay cl_webview is shown while a page call is pending, so INVISIBLE
        // means loading has ended and nothing is waiting.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.cl_webview).getVisibility());
    }

    @Test
    public void opensATemplateAsANewFlagInANewSessionFolder() throws Exception {
        // is_asset with an asset config_path marks a bundled template, which has no saved folder
        // of its own.
        JSONObject template = new JSONObject().put("id", "japan_2").put("name_id", 0).put("category", "xtra_japan")
                .put("config_path", "template/xtra_japan/json/japan_2.json").put("svg_uri", "")
                .put("has_emblem", true).put("is_asset", true);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("template", template.toString())
                .putExtra("width", 300f).putExtra("height", 200f);
        // setup() takes the activity through create, start and resume, and idle() then runs the
        // work it posted.
        editor = Robolectric.buildActivity(FlagEditorActivity.class, intent).setup().get();
        idle();
        // Robolectric never really loads the page, so onPageFinished is called by hand to let the
        // activity send the scene.
        web().getWebViewClient().onPageFinished(editor.webView, web().getLastLoadedUrl());
        // Opening a template creates a fresh session folder under the new sessionId.
        assertTrue(file("saved/" + editor.sessionId).isDirectory());
        // The template's logo is set up as a custom shape: exported into the new session folder.
        JSONObject logo = new JSONObject(args("loadFromJSON").getString(0)).getJSONArray("objects").getJSONObject(2);
        // The logo's objects field holds a file URI, and its parent must be the session folder
        // rather than an asset path.
        assertEquals(file("saved/" + editor.sessionId).getPath(), new File(Uri.parse(logo.getString("objects")).getPath()).getParent());
    }

    @Test
    public void savesToTheGalleryThenCloses() throws Exception {
        open();
        // img1 is referenced at top level, img3 only inside a group and img2 nowhere, so the
        // cleanup must walk into nested groups.
        StorageUtils.writeText("saved/7/img1", "used");
        StorageUtils.writeText("saved/7/img2", "unused");
        StorageUtils.writeText("saved/7/img3", "in a ring");
        // The screenshot item saves and closes, and it starts by asking the page for a 2048-pixel
        // PNG.
        menu(R.id.item_screenshot);
        assertEquals("canvasToPNG(2048)", js());
        // Only after the PNG is written to flag.png does the activity ask for the scene JSON.
        answer(PNG);
        assertTrue(file("saved/7/flag.png").length() > 0);
        assertEquals("canvasJsonString()", js());
        // The text holds a backslash, double quotes and an apostrophe, to check that nothing is
        // unescaped twice.
        String geometry = "{\"objects\":[{\"type\":\"image\",\"src\":\"" + Uri.fromFile(file("saved/7/img1"))
                + "\"},{\"type\":\"group\",\"objects\":[{\"type\":\"image\",\"src\":\"" + Uri.fromFile(file("saved/7/img3"))
                + "\"}]},{\"type\":\"text\",\"text\":\"a\\\\b \\\"c\\\" d'e\"}]}";
        // The page returns the scene as a JSON string literal, which quote() reproduces, and the
        // stored geometry must equal the unquoted original exactly.
        answer(JSONObject.quote(geometry));
        assertEquals(geometry, StorageUtils.readGeometry("7"));
        assertTrue(file("saved/7/img1").exists());
        // img2 is removed because no image in the scene points to it, while img3 is kept because a
        // nested group uses it.
        assertFalse(file("saved/7/img2").exists());
        assertTrue(file("saved/7/img3").exists());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void failedPageAnswersWhileSaving() throws Exception {
        open();
        menu(R.id.item_screenshot);
        // No image: a placeholder is written and the user is asked whether to go on.
        answer("null");
        assertTrue(file("saved/7/flag.png").length() > 0);
        // Confirming goes on to the JSON step even though the image was missing.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("canvasJsonString()", js());
        answer("null");
        // A null JSON reply leaves the geometry stored earlier untouched, and the editor stays
        // open because the save did not finish.
        assertEquals(SCENE, StorageUtils.readGeometry("7"));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void wavesTheFlag() throws Exception {
        open();
        // The save item follows the same 2048 PNG request, but the image is written to
        // flag_waver.png instead of flag.png.
        menu(R.id.item_save);
        assertEquals("canvasToPNG(2048)", js());
        answer(PNG);
        assertTrue(file("saved/7/flag_waver.png").exists());
        // The waver activity is started with the session id as its only checked extra.
        Intent waver = shadowOf(editor).getNextStartedActivity();
        assertEquals(FlagWaverActivity.class.getName(), waver.getComponent().getClassName());
        assertEquals("7", waver.getStringExtra("session"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exportsATexturedPngAndOffersToShareIt() throws Exception {
        open();
        // This item opens an export options dialog, and the rest of the test shows that its result
        // is a PNG file.
        menu(R.id.item_design_svg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Slider) dialog.findViewById(2131296997)).setValue(1);
        ((Chip) dialog.findViewById(2131296440)).setChecked(true);
        // Confirming asks for a destination through ACTION_CREATE_DOCUMENT before any image is
        // requested.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        // The suggested name is flag_ followed by an 8-digit and a 6-digit stamp joined by a dot.
        assertTrue(pick.intent.getStringExtra(Intent.EXTRA_TITLE).matches("flag_\\d{8}\\.\\d{6}\\.png"));
        Uri uri = Uri.parse("content://test/flag.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The shadow resolver captures whatever the activity writes to the chosen URI.
        shadowOf(editor.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // lastIndex keeps the slider choice of 1 across the document picker round trip.
        assertEquals(1, editor.lastIndex);
        assertEquals("canvasToPNG(1024)", js());
        // The file is written on an AsyncTask, so running its executor inline makes the bytes
        // present as soon as answer() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        answer(PNG);
        assertTrue(out.size() > 0);
        // The follow-up dialog offers to share, and the chooser carries the real share intent in
        // EXTRA_INTENT.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWaveTextureShiftsRowsByTheTexturesBrightness() {
        // A column whose blue rises a step a row, under a pure blue texture of brightness 85.
        Bitmap flag = Bitmap.createBitmap(1, 256, Bitmap.Config.ARGB_8888);
        // Row y has blue y, so the blue read back names the source row: 200 + 85 - 128 gives row
        // 157, and blue 157.
        for (int y = 0; y < 256; y++) flag.setPixel(0, y, Color.rgb(0, 0, y));
        Bitmap blue = Bitmap.createBitmap(1, 256, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // At intensity 100 row 200 shows row 200 + 85 - 128.
        assertEquals(157, FlagUtils.blend(flag, blue, 100, null, 0).getPixel(0, 200) & 0xff);
    }

    @Test
    public void undoRedoGuidelinesGridZoomAndHelp() throws Exception {
        open();
        // Undo is sent and the overlay appears until the page reports back.
        menu(R.id.item_undo);
        assertEquals("undo()", js());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cl_webview).getVisibility());
        // While the page works, the other menu items wait.
        menu(R.id.item_redo);
        assertEquals("undo()", js());
        // The page reports undo as available and redo as not, and toggleProgress(false) ends the
        // wait and hides the overlay.
        editor.bridge.jsSetUndoRedoState("true", false);
        editor.bridge.toggleProgress(false);
        assertTrue(editor.undoItem.isEnabled());
        assertFalse(editor.redoItem.isEnabled());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.cl_webview).getVisibility());

        // Guidelines switch from off to on, and the choice is stored in the app settings as "1".
        menu(R.id.item_guide_line);
        assertEquals("setGuidelines(true)", js());
        assertEquals("1", StorageUtils.loadAppSettings().getProperty("guidelines"));

        // The grid step is only checked after jsLoadFinished has reported a 100x50 canvas, and the
        // grid then reaches the page as a grid.png file URI.
        editor.bridge.jsLoadFinished("{\"w\":100,\"h\":50}");
        menu(R.id.item_grid_line);
        assertEquals(Uri.fromFile(file("grid.png")).toString(), args("setGrid").getString(0));

        // ib_size goes through the menu handler and opens the zoom dialog.
        menu(R.id.ib_size);
        ShadowDialog.getLatestDialog().findViewById(2131296749).performClick();
        assertEquals("zoomCanvas(1.2)", js());
        // The top-left pan button moves the canvas 10 units to the left.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_top_left).performClick();
        assertEquals("panCanvas(-10,0)", js());
        // Back at 100%, by zooming out or by reset, only zoom-in stays on.
        Dialog zoom = ShadowDialog.getLatestDialog();
        for (int back : new int[] {2131296750, 2131296751}) {
            zoom.findViewById(back).performClick();
            assertTrue(zoom.findViewById(2131296749).isEnabled());
            assertFalse(zoom.findViewById(2131296750).isEnabled() || zoom.findViewById(2131296751).isEnabled());
            // Zooming in again leaves a zoomed state for the next way back to be tested from.
            zoom.findViewById(2131296749).performClick();
        }

        menu(R.id.item_page);
        // item_page starts an external ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(editor).getNextStartedActivity().getAction());
    }

    @Test
    public void renamesAndDeletesTheFlag() throws Exception {
        open();
        menu(R.id.item_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_value)).setText("Mine");
        click(DialogInterface.BUTTON_POSITIVE);
        // On confirm, the new name is stored for session 7.
        assertEquals("Mine", StorageUtils.readName("7"));

        // Confirmed clearing deletes the whole session folder and then closes the editor.
        menu(R.id.item_clear);
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file("saved/7").exists());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksToSaveAnEditedFlagAndLeavesAnUnchangedOne() throws Exception {
        open();
        // Back first asks the page whether anything has changed.
        editor.onBackRequested();
        assertEquals("isEdited()", js());
        // The reply "1" means edited, and confirming the save dialog starts the same PNG request
        // as the screenshot item.
        answer("1");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("canvasToPNG(2048)", js());

        // A second open() runs the unchanged case on a new editor.
        open();
        editor.onBackRequested();
        // The reply "0" means unchanged, and the editor finishes with no button pressed.
        answer("0");
        assertTrue(editor.isFinishing());
    }

    @Test
    public void addsTextAndImagesFromThePicker() throws Exception {
        open();
        // R.id.button opens the add sheet, offering text or an image.
        editor.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_text).performClick();
        assertEquals("addTxtObject()", js());

        editor.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://test/picked.png");
        // The picked content is the three bytes of "png", so a copy of length 3 shows the bytes
        // were copied into the session folder.
        shadowOf(editor.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("png".getBytes()));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // addImgObject receives a file URI to the copy, never the content URI that was picked.
        File copy = new File(Uri.parse(args("addImgObject").getString(0)).getPath());
        assertEquals(file("saved/7").getPath(), copy.getParent());
        assertTrue(copy.getName().startsWith("img") && copy.length() == 3);

        // Two picked at once come as ClipData alone; each is copied and added.
        editor.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_image).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult();
        ClipData both = ClipData.newRawUri(null, Uri.parse("content://test/a.png"));
        both.addItem(new ClipData.Item(Uri.parse("content://test/b.png")));
        shadowOf(editor.getContentResolver()).registerInputStream(both.getItemAt(0).getUri(), new ByteArrayInputStream("aa".getBytes()));
        shadowOf(editor.getContentResolver()).registerInputStream(both.getItemAt(1).getUri(), new ByteArrayInputStream("bbbb".getBytes()));
        Intent result = new Intent();
        result.setClipData(both);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // The sizes 2, 3 and 4 are a, the earlier copy and b, so both new picks were copied beside
        // the first one.
        long[] sizes = Arrays.stream(file("saved/7").listFiles((dir, name) -> name.startsWith("img"))).mapToLong(File::length).sorted().toArray();
        assertArrayEquals(new long[] {2, 3, 4}, sizes);
        // The last addImgObject call carries b, the second clip item.
        assertEquals(4, new File(Uri.parse(args("addImgObject").getString(0)).getPath()).length());
        // The overlay is hidden again once all the picked images have been added.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.cl_webview).getVisibility());
    }
}
