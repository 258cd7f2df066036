// Stand-in for an unidentified library action object of the R8-merged glue.
package app.ui.alert;

public class AlertAction {
}
