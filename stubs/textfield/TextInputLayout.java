// Stand-in for Material's TextInputLayout as the merged glue saw it: its collapsing-text helper I0
// is not public in Material 1.9.0.
package textfield;

import com.google.android.material.internal.CollapsingTextHelper;

public class TextInputLayout {
    public CollapsingTextHelper I0;
}
