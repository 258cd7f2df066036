/*
 * Holds the callback that receives the terms result, stored as a ColorSelectListener.
 */
package app.dialogs;

import app.torrono.ui.GalleryMenuDialogCallback;

public final class TermsHolder {

    public final ColorSelectListener listener;

    public TermsHolder(final GalleryMenuDialogCallback listener) {
        this.listener = listener;
    }
}
