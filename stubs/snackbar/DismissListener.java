// Stand-in for Material's SwipeDismissBehavior.OnDismissListener as the merged glue calls it.
package snackbar;

import android.view.View;

public interface DismissListener {
    void onDismiss(View view);
}
