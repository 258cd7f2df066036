// Stand-in for androidx.databinding:viewbinding (not served here).
package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding (ViewBinding), which no registry here serves and
 * Balloon's own layout bindings need at run time: a binding gives its root view.
 */
public interface ViewBinding {
    View getRoot();
}
