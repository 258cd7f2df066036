/*
 * Color picker dialog that uses the bottom-dialog layout once started. When a result comes back
 * from the positive button, it passes the picked color to a ColorSelectListener as both an int and
 * a "#RRGGBB" string.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import colorpicker.ColorPickerDialog;

import java.util.Locale;

public final class ColorDialogFragment extends ColorPickerDialog
{
	public final ColorSelectListener colorListener;
	
	public ColorDialogFragment(ColorSelectListener listener)
	{
		colorListener = listener;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		Dialog dialog = getDialog();
		if (dialog == null)
			return;
		
		UiHelper.applyBottomDialogLayout(dialog);
	}
	
	@Override
	public Bundle onResult(int which)
	{
		// The superclass bundle is expected to hold "SimpleColorDialog.color"; if it does not,
		// Bundle.getInt yields 0, which is reported as #000000.
		Bundle bundle = super.onResult(which);
		
        int color = bundle.getInt("SimpleColorDialog.color");
        // Drops the alpha byte and formats six uppercase hex digits; for example, 0xFF3366CC
        // becomes "#3366CC".
        String hex = String.format(Locale.US, "#%06X", 0xFFFFFF & color);
        
		// Only the positive button notifies the listener.
		if (colorListener != null && which == DialogInterface.BUTTON_POSITIVE)
			colorListener.onColorSelected(color, hex);
		
		return bundle;
	}
	
}
