/*
 * Drives the drawer indicator arrow and its accessibility description from drawer slide, open and
 * close events. The constructor picks the object that reaches the action bar: a toolbar delegate
 * when a toolbar is given, the compat delegate when the activity provides one, or an
 * ActionBarDelegate of kind 0 over the plain activity. Every drawer event funnels into
 * setIndicatorPosition, which updates the shared arrow drawable.
 */
package app.ui.alert;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelrolix.torrono.R;

public final class DrawerToggleListener implements DrawerLayout.DrawerListener {
    /**
     * When false, open and close still move the arrow but leave the content description unchanged.
     */
    public boolean animateIndicator = true;
    public boolean flagInitialized = false;
    public final ColorAdapter actionBarDelegate;
    public final DrawerLayout drawerLayout;
    public final int openDescRes;
    public final int closedDescRes;
    public final f.ArrowDrawable arrowDrawable;

    public DrawerToggleListener(Activity activity, DrawerLayout drawerLayout, MaterialToolbar toolbar) {
        if (toolbar != null) {
            actionBarDelegate = new ToolbarToggleDelegate(toolbar);
            // Toolbar navigation clicks go to a click handler bound to this listener; the other
            // two paths do not set one here.
            toolbar.setNavigationOnClickListener(new ClickHandler(0, this));
        } else {
            if (activity instanceof ToggleDelegateProvider)
                this.actionBarDelegate = new ActivityToggleDelegate
                        ((CompatDelegateImpl) ((CompatActivity) (ToggleDelegateProvider) activity).getCompatDelegate());
            else
                this.actionBarDelegate = new ActionBarDelegate(0, activity);
        }
        this.drawerLayout = drawerLayout;
        this.openDescRes = R.string.drawer_description;
        this.closedDescRes = R.string.drawer_description;

        // Built from the themed context so the arrow takes the action bar's colors.
        arrowDrawable = new f.ArrowDrawable(actionBarDelegate.getThemedContext());
        actionBarDelegate.getHomeAsUpIndicator();
    }

    @Override
    public final void onDrawerSlide(View drawerView, float progress) {
        // Slide progress is clamped to 0..1 first, for example 1.3 becomes 1 and -0.2 becomes 0,
        // so the drawable never gets a value outside that range.
        setIndicatorPosition(Math.min(1.0F, Math.max(0.0F, progress)));
    }
    @Override
    public final void onDrawerOpened(View drawerView) {
        setIndicatorPosition(1.0F);
        if (animateIndicator) {
            // Once open, the button describes the action that closes the drawer, and once closed
            // the one that opens it; both currently use the same string.
            actionBarDelegate.setHomeActionDescription(closedDescRes);
        }

    }
    @Override
    public final void onDrawerClosed(View drawerView) {
        setIndicatorPosition(0.0F);
        if (animateIndicator) {
            actionBarDelegate.setHomeActionDescription(openDescRes);
        }

    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    public final void setIndicatorPosition(float slideOffset) {
        f.ArrowDrawable drawable = arrowDrawable;
        // The mirrored flag changes only at the two ends, so it keeps its value for the whole
        // slide between them.
        if (slideOffset == 1.0F) {
            if (!drawable.mirrored) {
                drawable.mirrored = true;
                drawable.invalidateSelf();
            }
        }
        else if (slideOffset == 0.0F) {
            if (drawable.mirrored) {
                drawable.mirrored = false;
                drawable.invalidateSelf();
            }
        }
        // Redraws only on a real change, so repeated events at the same offset cost nothing.
        if (drawable.progress != slideOffset) {
            drawable.progress = slideOffset;
            drawable.invalidateSelf();
        }
    }
}
