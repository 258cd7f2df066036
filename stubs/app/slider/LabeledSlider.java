// Stand-in for Material's BaseSlider as the merged label animator saw it (its label list is private).
package app.slider;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class LabeledSlider extends View {
    public final ArrayList labels = new ArrayList();

    public LabeledSlider(Context context) {
        super(context);
    }
}
