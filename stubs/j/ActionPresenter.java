// Stand-in for AppCompat's ActionMenuPresenter (package-private there).
package j;

public class ActionPresenter {
    /**
     * Fixed false; AppCompat reports the overflow popup.
     */
    public boolean isOverflowShowing() {
        return false;
    }
}
