// Stand-in for androidx WindowInsetsCompat as the merged snackbar insets listener reads it.
package viewsupport;

/**
 * Always zero insets, unlike WindowInsetsCompat.
 */
public class WindowInsetsWrapper {
    public int bottomInset() {
        return 0;
    }

    public int leftInset() {
        return 0;
    }

    public int rightInset() {
        return 0;
    }
}
