// Stand-in for the merged AppCompat interface behind ActionBarDrawerToggle.Delegate (indicator,
// description, themed context) and TypefaceCompat's style extractor (l = weight, n = italic).
package app.ui.alert;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ColorAdapter {
    void setActionBarIndicator(Drawable drawable, int contentDescription);

    void setHomeActionDescription(int contentDescription);

    boolean isHomeAsUpEnabled();

    Context getThemedContext();

    Drawable getHomeAsUpIndicator();

    default int l(Object item) {
        return 0;
    }

    default boolean n(Object item) {
        return false;
    }
}
