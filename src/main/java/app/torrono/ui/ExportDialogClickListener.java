/*
 * Reads the export dialog's slider and four chips into the editor's exportSize and lastIndex
 * fields. It then opens the system create-document picker with a timestamped file name, and the
 * editor's third result launcher receives the chosen location.
 */
package app.torrono.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelrolix.torrono.FlagEditorActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// Applies the export size from the slider and the option flags from the chips,
// then asks for the target PNG document.
public final class ExportDialogClickListener implements DialogInterface.OnClickListener {

    private final FlagEditorActivity activity;
    private final Chip chipFour;
    private final Chip chipOne;
    private final Chip chipThree;
    private final Chip chipTwo;
    private final Slider slider;

    public ExportDialogClickListener(FlagEditorActivity activity, Slider slider, Chip chipOne,
                                     Chip chipTwo, Chip chipThree, Chip chipFour) {
        this.activity = activity;
        this.slider = slider;
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.chipThree = chipThree;
        this.chipFour = chipFour;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final String fileName = "flag_" +
                new SimpleDateFormat("yyyyMMdd.HHmmss").format(Calendar.getInstance().getTime()) +
                ".png";
        int value = (int) slider.getValue();
        FlagEditorActivity editorActivity = activity;
        // Slider 0 means 512. Otherwise the size is 1024 times 2^(value-1), so 1 gives 1024, 2
        // gives 2048 and 3 gives 4096.
        if (value == 0) {
            editorActivity.exportSize = 512;
        } else {
            value--;
            value = (int) Math.pow(2.0, value);
            editorActivity.exportSize = 1024 * value;
        }
        // The value is reset first so flags from an earlier export do not linger. Each chip adds
        // one bit, so with chips one and three checked the value is 1|4 = 5.
        editorActivity.lastIndex = 0;
        if (chipOne.isChecked()) {
            editorActivity.lastIndex |= 1;
        }
        if (chipTwo.isChecked()) {
            editorActivity.lastIndex |= 2;
        }
        if (chipThree.isChecked()) {
            editorActivity.lastIndex |= 4;
        }
        if (chipFour.isChecked()) {
            editorActivity.lastIndex |= 8;
        }
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The suggested name follows the pattern flag_yyyyMMdd.HHmmss.png in the device's default
        // time zone.
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        editorActivity.thirdResultLauncher.launch(intent);
    }
}
