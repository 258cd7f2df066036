// Stand-in for androidx AccessibilityViewCommand as the merged glue implements it.
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean dismissView(View view);
}
