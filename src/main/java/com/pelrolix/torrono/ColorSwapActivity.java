/*
 * Loads the image named by the uri extra into a mutable ARGB_8888 bitmap and a flat pixels array,
 * which together are the state the helper listeners work on. The array is the working copy of the
 * image. showPixels writes it back into the same bitmap object that the ImageView displays. The
 * source and target swatches keep their colours as ColorDrawable backgrounds: the colour dialog
 * sets them and resolveColor reads them. The done button reaches handleAction, which saves the
 * current bitmap and returns it to the caller.
 */
package com.pelrolix.torrono;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.dialogs.ColorDialogFragment;
import app.dialogs.UiHelper;
import app.storage.StorageUtils;
import app.torrono.ui.ColorSwapActivityHolder;
import app.torrono.ui.ColorSwapClickListener;
import app.torrono.ui.ToolbarActivity;
import app.ui.alert.ActionBarDelegate;

import com.google.android.material.slider.Slider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Recolours an image object of the editor (extras uri, idx, session). The colour to replace is
 * picked on the image or, like the new colour, with the colour dialog; the per-channel tolerances
 * come from three sliders. Done writes the image into the session folder and returns idx and its
 * uri.
 */
public class ColorSwapActivity extends ToolbarActivity {

    public ImageView imageView;
    public ImageView sourceColor;
    public ImageView targetColor;
    public Slider redToleranceSlider;
    public Slider greenToleranceSlider;
    public Slider blueToleranceSlider;
    /**
     * This is a mutable copy, so setPixels in showPixels and compress in handleAction act on the
     * edited image.
     */
    public Bitmap bitmap;
    /**
     * The pixels are stored row by row with a stride equal to the bitmap width, one int per pixel.
     */
    public int[] pixels;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_swap);
        imageView = findViewById(R.id.swapImage);
        sourceColor = findViewById(R.id.sourceColor);
        targetColor = findViewById(R.id.targetColor);
        redToleranceSlider = findViewById(R.id.redTolerance);
        greenToleranceSlider = findViewById(R.id.greenTolerance);
        blueToleranceSlider = findViewById(R.id.blueTolerance);
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("uri")))) {
            // copy yields the mutable bitmap that setPixels needs. decodeStream returns null for
            // undecodable data, and the resulting NullPointerException lands in the
            // RuntimeException branch.
            bitmap = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException | RuntimeException e) {
            UiHelper.showSnackbarResId(this, R.string.error_cannot_open_image, null);
            return;
        }
        // For example, a 100 x 50 image gives 5000 entries, and pixel (3, 2) sits at index 2 * 100
        // + 3 = 203.
        pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Offset 0 with the stride equal to the width packs the rows with no gaps.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new ColorSwapActivityHolder(this));
        sourceColor.setOnClickListener(v -> pickColor(sourceColor));
        targetColor.setOnClickListener(v -> pickColor(targetColor));
        // Mode 1 is the replace button and mode 0 is done; one listener class serves both.
        findViewById(R.id.replaceButton).setOnClickListener(new ColorSwapClickListener(this, 1));
        findViewById(R.id.doneButton).setOnClickListener(new ColorSwapClickListener(this, 0));
    }

    /** The colour dialog; the chosen colour becomes the swatch's background (kind 22). */
    public final void pickColor(ImageView swatch) {
        // The tapped swatch itself goes to the delegate, so the dialog's result lands on whichever
        // swatch opened it.
        ColorDialogFragment picker = new ColorDialogFragment(new ActionBarDelegate(22, swatch));
        picker.setArg("SimpleDialog.theme", R.style.DialogTheme);
        // The dialog opens on the swatch's current colour.
        picker.setArg("SimpleColorDialog.color", resolveColor(this, swatch));
        picker.setArg("SimpleDialog.positiveButtonText", R.string.done);
        picker.setArg("SimpleDialog.negativeButtonText", R.string.cancel);
        picker.show(this, "swapColor");
    }

    /** The colour a swatch shows (its background). */
    public static int resolveColor(ColorSwapActivity activity, ImageView swatch) {
        // The cast holds only while every swatch background is a ColorDrawable, so swatch colours
        // must always be set as plain colour backgrounds.
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }

    /** Shows the replaced pixels (after ColorReplaceCallback) and hides the progress. */
    public final void showPixels() {
        // Copies the whole array back with the same stride used in onCreate. invalidate then
        // redraws the ImageView, which still holds this same bitmap object.
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageView.invalidate();
        findViewById(R.id.loadingLayout).setVisibility(View.GONE);
    }

    /** Done: the image goes to saved/<session>/img<millis>, and idx and its uri go back. */
    public final void handleAction() {
        // The millisecond stamp gives each save its own file name inside the session folder.
        File file = StorageUtils.fileInDir(StorageUtils.getSavedDir(getIntent().getStringExtra("session")) + "img" + System.currentTimeMillis());
        StorageUtils.prepareFile(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            UiHelper.showSnackbarResId(this, R.string.error_on_file, null);
            return;
        }
        Intent result = new Intent();
        // idx goes back unchanged, or as -1 if the extra was missing, so the caller can tell which
        // object to update.
        result.putExtra("idx", getIntent().getIntExtra("idx", -1));
        // The returned value is a file: URI of the new PNG, not the URI the image was opened from.
        result.putExtra("uri", Uri.fromFile(file).toString());
        setResult(RESULT_OK, result);
        finish();
    }
}
