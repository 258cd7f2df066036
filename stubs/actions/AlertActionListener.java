// Stand-in for an unidentified library callback of the merged glue.
package actions;

import app.ui.alert.AlertAction;

public interface AlertActionListener {
    void onAlertAction(AlertAction action);
}
