// Stand-in for AppCompat's Toolbar.OnMenuItemClickListener as the merged toolbar glue sees it.
package j;

public interface ToolbarItemListener {
}
