/*
 * Gives a dialog button a listener that does nothing on click, for places that require one.
 */
package app.torrono.ui;

import android.content.DialogInterface;

// No-op DialogInterface.OnClickListener.
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
