// Stand-in for androidx OnApplyWindowInsetsListener as the merged snackbar glue implements it.
package viewsupport;

import android.view.View;

public interface InsetsListener {
    WindowInsetsWrapper applyWindowInsets(View view, WindowInsetsWrapper insets);
}
