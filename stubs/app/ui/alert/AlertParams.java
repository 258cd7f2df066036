// Stand-in for AppCompat's AlertController.AlertParams as its list click listener sees it (not
// accessible there): n is the item click listener, p whether the dialog stays open on a click.
package app.ui.alert;

import android.content.DialogInterface;

public class AlertParams {
    public DialogInterface.OnClickListener n;
    public boolean p;
}
