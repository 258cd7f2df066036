/*
 * The action depends on the option given at construction, not on which button fired. Options 0 and
 * 2 report 1, option 1 deletes the "terms" file and reports 0, and any other option reports 0.
 * Options 0 and 1 pass "", the others pass null.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.storage.StorageUtils;

public final class TermsClickListener implements DialogInterface.OnClickListener {

    public final int which;
    public final ColorSelectListener listener;

    public TermsClickListener(final ColorSelectListener l, final int option) {
        this.which = option;
        this.listener = l;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int dlgId) {
        switch (this.which) {
            case 0: {
                if (null != this.listener) this.listener.onColorSelected(1, "");
                break;
            }
            case 1: {
                // declining removes the stored acceptance
                StorageUtils.fileInDir("terms").delete();
                // A null listener skips only the callback, so declining still deletes the file.
                if (null != this.listener)
                    this.listener.onColorSelected(0, "");
                break;
            }
            case 2: {
                if (null != this.listener) this.listener.onColorSelected(1, null);
                break;
            }
            default: {
                if (null != this.listener) this.listener.onColorSelected(0, null);
            }

        }
    }
}
