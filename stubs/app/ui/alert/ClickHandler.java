// Stand-in for the merged click listener of AppCompat's ActionBarDrawerToggle (kind 0: the
// toolbar's navigation button); the app never builds that toggle.
package app.ui.alert;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
    }
}
