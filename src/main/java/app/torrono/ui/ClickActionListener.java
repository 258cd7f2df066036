package app.torrono.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.dialogs.JsBridge;
import colorpicker.ColorPickerFragment;
import com.pelrolix.torrono.FlagEditorActivity;

/**
 * Kind codes:
 * 0 — selects an editor object       (value = index)
 * 1 — moves a date picker            (value = picked grid value)
 * 2 — applies a color                (value = colorInt)
 */
public final class ClickActionListener implements View.OnClickListener {

    /**
     * The type of target depends on kind. A mismatched pair throws ClassCastException when cast.
     */
    public final int kind;
    public final Object target;
    public final int value;

    public ClickActionListener(Object target, int value, int kind) {
        this.kind   = kind;
        this.target = target;
        this.value  = value;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {

            case 0: {
                // Select SVG object: a layer thumbnail added by the task
                FlagEditorUpdateTask holder = (FlagEditorUpdateTask) target;
                FlagEditorActivity activity = holder.activity;
                JsBridge bridge = activity.bridge;
                bridge.startCall("selectObjectAt");
                // The thumbnail's place in the strip, which began as value: removing an object
                // moves the later thumbnails down with their objects.
                View card = (View) v.getParent();
                bridge.appendInt(((ViewGroup) card.getParent()).indexOfChild(card));
                bridge.evaluate(null);
                break;
            }

            case 1: {
                // Show the picked entry, clamped to the picker's bounds
                com.google.android.material.datepicker.x_2 holder = (com.google.android.material.datepicker.x_2) target;
                com.google.android.material.datepicker.o_2 current = com.google.android.material.datepicker.o_2.b(value,
                        holder.c.l0.o);
                com.google.android.material.datepicker.k_2 picker = holder.c;
                com.google.android.material.datepicker.c_2 constraint = picker.k0;
                com.google.android.material.datepicker.o_2 first = constraint.n;
                // Clamp: an entry before the first bound becomes first, and one after the last
                // becomes last. The last bound is only checked when the entry is not before the
                // first.
                if (current.n.compareTo(first.n) < 0) {
                    current = first;
                } else {
                    com.google.android.material.datepicker.o_2 last = constraint.o;
                    if (current.n.compareTo(last.n) > 0) {
                        current = last;
                    }
                }
                picker.S(current);
                picker.T(1);
                break;
            }

            default: { // case 2
                ColorPickerFragment f = (ColorPickerFragment) target;
                f.colorPreview.setColor(value);
                // The slider shows transparency, not opacity. Alpha 255 gives progress 0, and
                // alpha 128 gives 127.
                f.alphaSlider.setProgress(255 - Color.alpha(value));
                break;
            }
        }
    }
}
