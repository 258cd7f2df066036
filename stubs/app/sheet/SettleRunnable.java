// Stand-in for Material's BottomSheetBehavior.StateSettlingTracker (private there).
package app.sheet;

public class SettleRunnable {
    public Object behavior;
    public boolean isPosted;
    public int targetState;

    public void settle(int state) {
    }
}
