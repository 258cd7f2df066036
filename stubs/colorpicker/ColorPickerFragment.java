// Stand-in for SimpleDialogFragments' SimpleColorWheelDialog (not served here) as its preset swatch
// listener sees it.
package colorpicker;

import android.widget.SeekBar;

public class ColorPickerFragment {
    public ColorPreview colorPreview;
    public SeekBar alphaSlider;

    public interface ColorPreview {
        void setColor(int color);
    }
}
