// Stand-in for AppCompat's ActionMenuView.OnMenuItemClickListener as the merged toolbar glue sees it.
package j;

public interface ActionItemListener {
}
