/*
 * Declares one callback for screens that handle back navigation themselves.
 */
package app.dialogs;

/**
 * A screen that answers the back key or the Up arrow itself (for instance by asking whether to
 * save first).
 */
public interface BackPressHandler {

    void onBackRequested();
}
