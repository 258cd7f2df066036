/*
 * Static helpers shared by the gallery tests: writing saved flag folders, launching the gallery
 * with the terms already accepted, running the main looper, and reaching into dialogs and the
 * recycler grid. Every helper acts on Robolectric's main looper and its latest dialog. The code
 * using them is therefore single-threaded, and the dialog it wants must be the one shown most
 * recently.
 */
package com.pelrolix.torrono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.storage.StorageUtils;

/** Launcher helpers shared by the gallery, drawer and backup tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class GalleryTestBase {

    // saved/<id>/ with flag.png (w x h) and geometry.json, and name.txt when name is set
    static void saveFlag(String id, String name, int w, int h) throws IOException {
        // File names are appended to the returned path by plain concatenation, so the path has to
        // end in a separator.
        String dir = StorageUtils.getSavedDir(id);
        StorageUtils.writeText(dir + "geometry.json", "{\"objects\":[]}");
        if (name != null) StorageUtils.writeText(dir + "name.txt", name);
        try (FileOutputStream os = new FileOutputStream(StorageUtils.fileInDir(dir + "flag.png"))) {
            // Writes a blank ARGB bitmap of the requested w x h as a PNG.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    // the launcher after the terms were accepted on an earlier run
    static FlagGalleryDrawerActivity launch() throws IOException {
        // Writing the "terms" marker before the activity is built skips the first-run terms
        // dialog.
        StorageUtils.writeText("terms", "accepted");
        FlagGalleryDrawerActivity activity = Robolectric.buildActivity(FlagGalleryDrawerActivity.class).setup().get();
        // Runs the tasks posted during setup, so the caller sees the activity after they finish.
        idle();
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView grid(FlagGalleryDrawerActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.gallery_grid);
        // RecyclerView binds view holders only after a layout pass, so each call measures and lays
        // out the grid at 1080x1920; without this, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    static AlertDialog dialog() {
        // The cast fails with ClassCastException if the latest dialog is not an AppCompat
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static View viewWithText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string,
        // or null if none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View dialogView(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}
