// Stand-in for Material's BottomSheetBehavior as the merged glue kinds saw it: drag helper Z,
// state Y, shape drawable v and setStateInternal H are not public in Material 1.9.0.
package bottomsheet;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.shape.MaterialShapeDrawable;

public class BottomSheetBehavior {
    public ViewDragHelper Z;
    public int Y;
    public MaterialShapeDrawable v;

    /**
     * Only records the state in this stub; Material's setStateInternal also notifies the sheet's
     * callbacks.
     */
    public void H(int state) {
        Y = state;
    }
}
