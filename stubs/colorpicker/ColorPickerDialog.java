// Stand-in for SimpleColorDialog of SimpleDialogFragments (not served here).
package colorpicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for SimpleColorDialog of eltos' SimpleDialogFragments, which no registry here serves.
 * It keeps the part of its API that the app uses: the arguments (getArgs, setArg) with the
 * library's keys, show, and onResult, which reports the chosen colour under COLOR. The dialog
 * shows the chosen colour above a palette of colours to choose from; the library's custom-colour
 * page ("SimpleColorDialog.custom") is not offered.
 */
public class ColorPickerDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String COLOR = "SimpleColorDialog.color";
    public static final int[] PALETTE = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000, 0xFFFFFFFF};

    public Bundle getArgs() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    public ColorPickerDialog setArg(String key, int value) {
        getArgs().putInt(key, value);
        return this;
    }

    public ColorPickerDialog setArg(String key, boolean value) {
        getArgs().putBoolean(key, value);
        return this;
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Called with the button pressed (DialogInterface.BUTTON_*); returns the result bundle.
     */
    protected Bundle onResult(int which) {
        Bundle result = new Bundle();
        result.putInt(COLOR, getArgs().getInt(COLOR));
        return result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The returned bundle is dropped in this stub, so nothing hears of the choice;
        // SimpleDialogFragments hands it to the host's OnDialogResultListener.
        onResult(which);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArgs();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        View chosen = new View(requireContext());
        chosen.setBackgroundColor(args.getInt(COLOR));
        content.addView(chosen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        GridLayout palette = new GridLayout(requireContext());
        palette.setColumnCount(7);
        for (int color : PALETTE) {
            View swatch = new View(requireContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                args.putInt(COLOR, color);
                chosen.setBackgroundColor(color);
            });
            palette.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        content.addView(palette);
        return new AlertDialog.Builder(requireContext(), args.getInt("SimpleDialog.theme"))
                .setView(content)
                .setPositiveButton(args.getInt("SimpleDialog.positiveButtonText"), this)
                .setNegativeButton(args.getInt("SimpleDialog.negativeButtonText"), this)
                .create();
    }
}
