// Stand-in for Material's TooltipDrawable as the slider label animator saw it (these fields are
// private there).
package app.tooltip;

import android.graphics.drawable.ColorDrawable;

public class LabelDrawable extends ColorDrawable {
    public float pivotY;
    public float scaleX;
    public float scaleY;
    public float labelOpacity;
}
