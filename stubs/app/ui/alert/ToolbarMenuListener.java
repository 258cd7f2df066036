// Stand-in for AppCompat's ToolbarActionBar menu listener as the merged toolbar glue sees it.
package app.ui.alert;

import android.view.Window;
import j.ToolbarItemListener;

public class ToolbarMenuListener implements ToolbarItemListener {
    public Owner owner;

    public static class Owner {
        public Window.Callback windowCallback;
    }
}
