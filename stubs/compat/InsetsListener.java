// Stand-in for androidx OnApplyWindowInsetsListener as the merged glue implements it.
package compat;

import android.view.View;

public interface InsetsListener {
    InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets);
}
