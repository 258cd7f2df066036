// Stand-in for AppCompat's AlertController as its list click listener sees it (package-private there):
// b is the dialog.
package app.ui.alert;

import android.content.DialogInterface;

public class AlertController {
    public DialogInterface b;
}
