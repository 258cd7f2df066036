// Stand-in for an unidentified library action object of the merged glue.
package app.ui.alert;

public class AlertAction {
}
