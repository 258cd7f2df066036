// Stand-in for Material's NavigationView as the merged insets glue saw it: its presenter v is private
// in Material 1.9.0.
package navigation;

import android.content.Context;
import navbase.InsetFrameLayout;
import navbase.NavPresenter;

public class NavigationView extends InsetFrameLayout {
    public NavPresenter v;

    public NavigationView(Context context) {
        super(context);
    }
}
