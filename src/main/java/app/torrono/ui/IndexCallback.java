package app.torrono.ui;

/**
 * Callback that receives an index.
 */
public interface IndexCallback {

    /**
     * Implementations receive a position. This interface sets no range for it.
     */
    void onIndexSelected(int index);

}
