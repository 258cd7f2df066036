/*
 * Drives the launcher gallery activity under Robolectric, end to end: the first-run terms dialog,
 * the grid of saved flags, the size dialog shown before the editor, and the row actions that
 * rename, copy and delete a flag. Each test seeds files through StorageUtils and the
 * GalleryTestBase helpers, launches the activity, clicks real views and then checks both the
 * adapter and the files left on disk. Dialogs are always reached as the latest one shown, so
 * buttons must be pressed in the order the dialogs appear. Each click is followed by idle() so
 * that posted work and dialog fragments settle before the next lookup.
 */
package com.pelrolix.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.slider.Slider;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import app.dialogs.AdManager;
import app.storage.StorageUtils;
import app.torrono.ui.GalleryViewHolder;

public class GalleryTest extends GalleryTestBase {

    @Test
    public void firstRunAsksForTheTermsAndDecliningCloses() {
        // Built directly rather than through launch(), so no "terms" file exists and the terms
        // dialog appears as on a first run.
        FlagGalleryDrawerActivity activity = Robolectric.buildActivity(FlagGalleryDrawerActivity.class).setup().get();
        idle();
        // Declining has to finish the activity and also leave no "terms" marker; otherwise the
        // next launch would skip the dialog.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(StorageUtils.fileInDir("terms").exists());
    }

    @Test
    public void agreeingToTheTermsKeepsTheGalleryOpenAndStartsTheAds() {
        // Cleared first so that the last assertion shows that accepting the terms is what turns
        // the ad flag on.
        AdManager.enabled.set(false);
        FlagGalleryDrawerActivity activity = Robolectric.buildActivity(FlagGalleryDrawerActivity.class).setup().get();
        idle();
        // The title is compared with a string resource looked up by its raw id.
        assertEquals(activity.getString(2131821764), ((TextView) dialogView(dialog()).findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The terms text sits in the alert's custom panel as the first child of a ScrollView; the
        // test only requires that text to be non-blank.
        ScrollView body = (ScrollView) ((ViewGroup) dialogView(dialog()).findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertFalse(((TextView) body.getChildAt(0)).getText().toString().trim().isEmpty());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        assertTrue(StorageUtils.fileInDir("terms").exists());
        assertFalse(dialog().isShowing());
        assertTrue(AdManager.enabled.get());
    }

    @Test
    public void gridShowsSavedFlagsNewestFirstAndDropsIncompleteOnes() throws Exception {
        // Three flag folders: "100" with a name, "200" without name.txt, and "300" holding only a
        // flag.png with no geometry.json.
        saveFlag("100", "Mine", 20, 10);
        saveFlag("200", null, 20, 10);
        StorageUtils.writeText("saved/300/flag.png", "no geometry");
        // Loading the gallery has to drop and delete the incomplete "300" folder, which leaves two
        // rows.
        FlagGalleryDrawerActivity activity = launch();
        GalleryViewHolder first = (GalleryViewHolder) grid(activity).findViewHolderForAdapterPosition(0);
        GalleryViewHolder second = (GalleryViewHolder) grid(activity).findViewHolderForAdapterPosition(1);
        assertEquals(2, activity.galleryAdapter.getItemCount());
        // The larger id "200" comes first, and with no name.txt it shows the untitled string;
        // "Mine" from "100" follows it.
        assertEquals(activity.getString(R.string.untitled), first.nameView.getText().toString());
        assertEquals("Mine", second.nameView.getText().toString());
        assertFalse(StorageUtils.fileInDir("saved/300").exists());
    }

    // a 300x200 saved flag opened from the grid: the size dialog it asks with
    private static DialogFragment openSizeDialog() throws Exception {
        // The 300x200 size is what the size tests below derive their starting ratio from.
        saveFlag("100", null, 300, 200);
        FlagGalleryDrawerActivity activity = launch();
        ((GalleryViewHolder) grid(activity).findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        idle();
        // The size dialog is found by its fragment tag "setFlagSize"; callers reach the activity
        // again through requireActivity().
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setFlagSize");
    }

    @Test
    public void openingAFlagAsksForTheSizeThenStartsTheEditor() throws Exception {
        DialogFragment sizeDialog = openSizeDialog();
        Activity activity = sizeDialog.requireActivity();
        View content = dialogView(sizeDialog.getDialog());
        TextView ratio = content.findViewById(R.id.ratio_text);
        // The starting ratio is 200/300 scaled to 100, which reads "66:100" with the fraction
        // dropped.
        assertEquals("66:100", ratio.getText().toString());
        // The preset is found by its visible label "1:2", and choosing it sets the ratio to
        // 50:100.
        viewWithText(content, "1:2").performClick();
        assertEquals("50:100", ratio.getText().toString());
        ((androidx.appcompat.app.AlertDialog) sizeDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The editor intent carries the session id "100" and the chosen size: width 100 and height
        // 50 after the 1:2 preset, with floats compared within 0.01.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlagEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("100", editor.getStringExtra("session"));
        assertEquals(100f, editor.getFloatExtra("width", 0), 0.01f);
        assertEquals(50f, editor.getFloatExtra("height", 0), 0.01f);
    }

    @Test
    public void freeSlidersChangeTheRatio() throws Exception {
        DialogFragment sizeDialog = openSizeDialog();
        // Clicking the height mirror opens a second dialog holding a free slider, so from here
        // dialog() returns that one and not the size dialog.
        dialogView(sizeDialog.getDialog()).findViewById(R.id.mirrorHeightView).performClick();
        idle();
        ((Slider) dialogView(dialog()).findViewById(R.id.sldRangeHeight)).setValue(40);
        // Setting the slider to 40 updates the ratio text in the size dialog, which is still open
        // underneath, to 40:100.
        assertEquals("40:100", ((TextView) dialogView(sizeDialog.getDialog()).findViewById(R.id.ratio_text)).getText().toString());
    }

    @Test
    public void typedSizeOutOfRangeFallsBack() throws Exception {
        DialogFragment sizeDialog = openSizeDialog();
        // Opens the dialog for typing the width directly.
        dialogView(sizeDialog.getDialog()).findViewById(R.id.mirrorWidthView).performClick();
        idle();
        ((TextView) dialogView(dialog()).findViewById(R.id.tbxWidth)).setText("300");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("66:100", ((TextView) dialogView(sizeDialog.getDialog()).findViewById(R.id.ratio_text)).getText().toString());
        assertEquals("100", ((TextView) dialogView(dialog()).findViewById(R.id.tbxWidth)).getText().toString());
    }

    @Test
    public void renameDuplicateAndDelete() throws Exception {
        saveFlag("100", "Old", 20, 10);
        // Replaces the seeded geometry with one image object whose src is this flag's own img1
        // file, so the copy step can be checked for pointing the copy at its own file.
        StorageUtils.writeText("saved/100/geometry.json", "{\"objects\":[{\"type\":\"image\",\"src\":\"" + image("100") + "\"}]}");
        FlagGalleryDrawerActivity activity = launch();
        GalleryViewHolder row = (GalleryViewHolder) grid(activity).findViewHolderForAdapterPosition(0);
        // Clicking the name opens a one-field edit dialog, and OK stores the value that readName
        // returns afterwards.
        row.nameView.performClick();
        idle();
        ((TextView) dialogView(dialog()).findViewById(R.id.edit_value)).setText("New");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("New", StorageUtils.readName("100"));

        // Triggers one item of the row's overflow menu by raw id; the confirmation dialog that
        // follows is accepted below.
        chooseFromRowMenu(row, 2131296760);
        // The popup just shown must also hold an item titled with the rename string.
        assertEquals(activity.getString(R.string.rename), ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(2131296773).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, activity.galleryAdapter.getItemCount());
        // The copy takes position 0, ahead of "100", and keeps the renamed name.
        String copy = (String) activity.galleryAdapter.items.get(0);
        assertEquals("New", StorageUtils.readName(copy));
        // the copy's picture is its own
        assertTrue(StorageUtils.readText("saved/" + copy + "/geometry.json").contains(image(copy)));

        // The original "100" is now at position 1; this menu item followed by OK removes it from
        // the grid and deletes its folder.
        chooseFromRowMenu((GalleryViewHolder) grid(activity).findViewHolderForAdapterPosition(1), 2131296762);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, activity.galleryAdapter.getItemCount());
        assertFalse(new File(StorageUtils.getExternalDir(), "saved/100").exists());
    }

    private static String image(String flag) {
        // Returns the file URI of img1 inside a flag's saved folder, in the same form
        // geometry.json uses for image sources.
        return Uri.fromFile(StorageUtils.fileInDir("saved/" + flag + "/img1")).toString();
    }

    private static void chooseFromRowMenu(GalleryViewHolder row, int itemId) {
        // The row's menu button is found by raw id, and ShadowPopupMenu then gives back the popup
        // it opened.
        row.itemView.findViewById(2131296713).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's registered click listener is called with the chosen item, as a tap on that
        // item would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void newFlagStartsTheTemplateGallery() throws Exception {
        FlagGalleryDrawerActivity activity = launch();
        // The new-flag button has to start the template gallery, not the editor.
        activity.findViewById(R.id.fab_new_flag).performClick();
        assertEquals(TemplateGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
