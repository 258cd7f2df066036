// Stand-in for androidx WindowInsetsCompat.Impl (package-private there).
package compat;

import androidx.core.graphics.Insets;

public class InsetsImpl {
    public Insets getSystemInsets() {
        return Insets.NONE;
    }

    /**
     * Null in this stub; the base WindowInsetsCompat.Impl returns its host insets unchanged.
     */
    public InsetsWrapper consumeSystemInsets() {
        return null;
    }
}
