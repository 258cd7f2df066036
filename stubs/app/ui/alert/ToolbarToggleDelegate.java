// Stand-in for AppCompat's ActionBarDrawerToggle.ToolbarCompatDelegate (package-private there).
package app.ui.alert;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarToggleDelegate implements ColorAdapter {
    public final Toolbar toolbar;

    public ToolbarToggleDelegate(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void setActionBarIndicator(Drawable drawable, int contentDescription) {
        toolbar.setNavigationIcon(drawable);
        setHomeActionDescription(contentDescription);
    }

    @Override
    public void setHomeActionDescription(int contentDescription) {
        // On 0 this clears the description, while AppCompat's restores the one the toolbar had
        // when the delegate was built.
        if (contentDescription == 0)
            toolbar.setNavigationContentDescription(null);
        else
            toolbar.setNavigationContentDescription(contentDescription);
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public Context getThemedContext() {
        return toolbar.getContext();
    }

    @Override
    public Drawable getHomeAsUpIndicator() {
        return toolbar.getNavigationIcon();
    }
}
