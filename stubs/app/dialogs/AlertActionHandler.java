// Stand-in for an unidentified library handler of the merged glue.
package app.dialogs;

import app.ui.alert.AlertAction;

public interface AlertActionHandler {
    void handle(AlertAction action);
}
