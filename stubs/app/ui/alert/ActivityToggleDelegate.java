// Stand-in for AppCompatDelegateImpl's drawer toggle delegate (private there); the app never builds
// the drawer toggle copy that uses it.
package app.ui.alert;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ActivityToggleDelegate implements ColorAdapter {
    public final CompatDelegateImpl delegate;

    public ActivityToggleDelegate(CompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setActionBarIndicator(Drawable drawable, int contentDescription) {
    }

    @Override
    public void setHomeActionDescription(int contentDescription) {
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    public Context getThemedContext() {
        // Null, though AppCompat's delegate returns the action bar's themed context.
        return null;
    }

    @Override
    public Drawable getHomeAsUpIndicator() {
        return null;
    }
}
