// Stand-in for AppCompat's Toolbar as the merged menu glue saw it: menu host helper T, item listener V,
// menu callback e0 and menu view n are not public in AppCompat 1.6.1.
package widget;

import androidx.appcompat.view.menu.MenuBuilder;
import java.util.concurrent.CopyOnWriteArrayList;
import j.ToolbarItemListener;

public class Toolbar {
    public MenuHostHelper T;
    public ToolbarItemListener V;
    public MenuBuilder.Callback e0;
    public ActionMenuView n;

    public static class MenuHostHelper {
        public final CopyOnWriteArrayList p = new CopyOnWriteArrayList();

        public boolean M() {
            return false;
        }
    }
}
