// Stand-in for Material's NavigationMenuPresenter as the merged insets glue sees it.
package navbase;

import android.view.View;
import android.view.ViewGroup;

public class NavPresenter {
    public int topInset;
    public boolean padTop;
    public ViewGroup headerContainer;
    public View menuView;
}
