// Stand-in for androidx WindowInsetsCompat as the merged insets glue reads it (its impl is private).
package compat;

public class InsetsWrapper {
    public InsetsImpl impl;

    /**
     * All four sides read 0 in this stub whatever impl holds; WindowInsetsCompat reads them from
     * its impl's system-window insets.
     */
    public int getLeft() {
        return 0;
    }

    public int getTop() {
        return 0;
    }

    public int getRight() {
        return 0;
    }

    public int getBottom() {
        return 0;
    }
}
