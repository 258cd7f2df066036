// Stand-in for androidx AccessibilityViewCommand as the merged ViewPager2 glue implements it.
package L;

import android.view.View;

public interface CommandReceiver {
    boolean advancePager(View view);
}
