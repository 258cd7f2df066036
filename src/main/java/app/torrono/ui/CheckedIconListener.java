/*
 * Swaps the icons of four alignment buttons between sharp and outlined drawables whenever a
 * watched compound button is toggled. The activity is used only to load the drawables, and the
 * buttons are always updated in a fixed order: left, center, right, then justify.
 */
package app.torrono.ui;

import android.widget.CompoundButton;

import com.pelrolix.torrono.FlagEditorActivity;
import com.pelrolix.torrono.R;
import com.google.android.material.button.MaterialButton;

/**
 * All state is set once in the constructor and never changes, so one instance can be attached to
 * several buttons as their shared listener.
 */
public final class CheckedIconListener implements CompoundButton.OnCheckedChangeListener {
    public final FlagEditorActivity activity;
    public final MaterialButton leftButton;
    public final MaterialButton centerButton;
    public final MaterialButton rightButton;
    public final MaterialButton justifyButton;
    /**
     * Selects the branch in onCheckedChanged: 0 takes the first case and any other value takes the
     * default.
     */
    public final int mode;

    public CheckedIconListener(FlagEditorActivity activity, MaterialButton leftButton, MaterialButton centerButton, MaterialButton rightButton, MaterialButton justifyButton, int mode) {
        this.activity = activity;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.justifyButton = justifyButton;
        this.mode = mode;
    }

    /**
     * Runs on each checked-state change: isChecked true picks the sharp drawable for every button
     * and false picks the outlined one, so unchecking gives ic_outline_format_align_left_24 on the
     * left button.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // buttonView is not read, so all four icons follow the state of whichever button fired,
        // even if the others differ.
        // Both branches set the same icons, so mode has no effect on the result.
        switch (mode) {
            case 0:
                // Each change loads new drawables through the activity.
                leftButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_left_24) : activity.getDrawable(R.drawable.ic_outline_format_align_left_24));
                centerButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_center_24) : activity.getDrawable(R.drawable.ic_outline_format_align_center_24));
                rightButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_right_24) : activity.getDrawable(R.drawable.ic_outline_format_align_right_24));
                justifyButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_justify_24) : activity.getDrawable(R.drawable.ic_outline_format_align_justify_24));
                break;
            // Reached for every mode other than 0, including negative values.
            default:
                leftButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_left_24) : activity.getDrawable(R.drawable.ic_outline_format_align_left_24));
                centerButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_center_24) : activity.getDrawable(R.drawable.ic_outline_format_align_center_24));
                rightButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_right_24) : activity.getDrawable(R.drawable.ic_outline_format_align_right_24));
                justifyButton.setIcon(isChecked ? activity.getDrawable(R.drawable.ic_sharp_format_align_justify_24) : activity.getDrawable(R.drawable.ic_outline_format_align_justify_24));
                break;
        }
    }
}
