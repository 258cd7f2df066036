// Stand-in for Material's BaseTransientBottomBar as its insets listener sees it (these members are private there).
package snackbar;

public class BottomBarBase {
    public int extraBottomInset;
    public int extraLeftInset;
    public int extraRightInset;

    public void updateMargins() {
    }
}
