// Stand-in for the Google Mobile Ads (not served here) internal overlay state.
package overlay;

import java.util.HashMap;

public class OverlayState {
    public String overlayId;
    public Object overlayData;
    public boolean isShowing;

    public void dispatchEvent(String name, HashMap params) {
    }
}
