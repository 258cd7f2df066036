// Stand-in for AppCompat's ActionMenuView as the merged menu glue saw it: item listener N, menu
// callback I and presenter G are not public in AppCompat 1.6.1.
package widget;

import androidx.appcompat.view.menu.MenuBuilder;
import j.ActionItemListener;
import j.ActionPresenter;

public class ActionMenuView {
    public ActionItemListener N;
    public MenuBuilder.Callback I;
    public ActionPresenter G;
}
