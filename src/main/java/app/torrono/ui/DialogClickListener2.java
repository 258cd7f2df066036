/*
 * Handles three buttons of the aspect ratio dialog, chosen by mode: 0 resets the stored width and
 * height to the display size, 1 fits the size to 100 and opens a dialog with two sliders, and any
 * other mode opens a dialog for typing width and height. All three modes read and write the width
 * and height fields of the AspectRatioDialogFragment and redraw it with updatePreview. The two
 * dialogs hand the fragment to SliderChangeListener or SizeDialogClickListener, which take over
 * once the dialog is shown.
 */
package app.torrono.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.UiHelper;

import com.pelrolix.torrono.R;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogClickListener2 implements View.OnClickListener {
    public final AspectRatioDialogFragment editor;
    /**
     * 0 resets the size, 1 opens the slider dialog, and any other value opens the text input
     * dialog.
     */
    public final int mode;

    public DialogClickListener2(AspectRatioDialogFragment aspectRatioDialogFragment, int mode) {
        this.mode = mode;
        this.editor = aspectRatioDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        float scale;
        switch (this.mode) {
            case 0:
                AspectRatioDialogFragment aspectRatioDialogFragment = this.editor;
                // The stored size and the preview are both set from the same display values, so
                // they agree after a reset.
                float newWidth = aspectRatioDialogFragment.displayWidth;
                aspectRatioDialogFragment.width = newWidth;
                float newHeight = aspectRatioDialogFragment.displayHeight;
                aspectRatioDialogFragment.height = newHeight;
                aspectRatioDialogFragment.updatePreview(newWidth, newHeight);
                return;
            case 1:
                AspectRatioDialogFragment rangeOwner = this.editor;
                LayoutInflater layoutInflater = rangeOwner.getLayoutInflater();
                if (layoutInflater == null) {
                    layoutInflater = rangeOwner.getLayoutInflater();
                }
                View inflate = layoutInflater.inflate(R.layout.dialog_size_range, null);
                float width = rangeOwner.width;
                float height = rangeOwner.height;
                // The larger side becomes exactly 100 and the other side keeps the ratio; for 1920
                // by 1080 the scale is 100/1920, giving 100 by 56.25.
                if (width > height) {
                    scale = 100.0f / width;
                } else {
                    scale = 100.0f / height;
                }
                // The fields keep the unrounded result, while the preview and sliders get it
                // rounded half up by adding 0.5 and truncating, so 56.25 becomes 56.
                float scaledWidth = rangeOwner.width = width * scale;
                float scaledHeight = rangeOwner.height = height * scale;
                float roundedWidth = (int) (scaledWidth + 0.5f);
                float roundedHeight = (int) (scaledHeight + 0.5f);
                rangeOwner.updatePreview(roundedWidth, roundedHeight);
                Slider slider = (Slider) inflate.findViewById(R.id.sldRangeWidth);
                Slider slider2 = (Slider) inflate.findViewById(R.id.sldRangeHeight);
                slider.setValue(roundedWidth);
                slider2.setValue(roundedHeight);
                // One listener, built with the fragment and the width slider, serves both sliders.
                SliderChangeListener sliderChangeListener = new SliderChangeListener(rangeOwner, slider);
                slider.addOnChangeListener(sliderChangeListener);
                slider2.addOnChangeListener(sliderChangeListener);
                AlertDialog.Builder rangeBuilder = new AlertDialog.Builder(rangeOwner.requireContext(), R.style.DialogTheme);
                rangeBuilder.setCancelable(true);
                rangeBuilder.setView(inflate);
                // With no listener, the Done button only closes the dialog, which is AlertDialog's
                // default for a button.
                rangeBuilder.setPositiveButton(R.string.done, null);
                Dialog create = rangeBuilder.create();
                UiHelper.applyBottomDialogLayout(create);
                create.show();
                return;
            default:
                AspectRatioDialogFragment sizeOwner = this.editor;
                LayoutInflater sizeInflater = sizeOwner.getLayoutInflater();
                if (sizeInflater == null) {
                    sizeInflater = sizeOwner.getLayoutInflater();
                }
                View sizeView = sizeInflater.inflate(R.layout.dialog_size_input, null);
                TextInputEditText widthInput = (TextInputEditText) sizeView.findViewById(R.id.tbxWidth);
                TextInputEditText heightInput = (TextInputEditText) sizeView.findViewById(R.id.tbxHeight);
                // The size is truncated, not rounded, before it fills the text fields, so 56.75
                // shows as 56.
                int currentWidth = (int) sizeOwner.width;
                int currentHeight = (int) sizeOwner.height;
                SoftInputDismissListener softInputDismissListener = new SoftInputDismissListener(sizeOwner);
                widthInput.setText(String.valueOf(currentWidth));
                heightInput.setText(String.valueOf(currentHeight));
                widthInput.setOnEditorActionListener(softInputDismissListener);
                heightInput.setOnEditorActionListener(softInputDismissListener);
                AlertDialog.Builder sizeBuilder = new AlertDialog.Builder(sizeOwner.requireContext(), R.style.DialogTheme);
                sizeBuilder.setTitle(" ");
                String positiveText = sizeOwner.getString(R.string.done);
                // The positive button's listener receives both inputs together with the width and
                // height shown when the dialog opened.
                SizeDialogClickListener sizeDialogClickListener = new SizeDialogClickListener(sizeOwner, heightInput, widthInput, currentWidth, currentHeight);
                sizeBuilder.setPositiveButton(positiveText, sizeDialogClickListener);
                sizeBuilder.setView(sizeView);
                Dialog sizeDialog = sizeBuilder.create();
                UiHelper.applyBottomDialogLayout(sizeDialog);
                sizeDialog.show();
                return;
        }
    }
}
