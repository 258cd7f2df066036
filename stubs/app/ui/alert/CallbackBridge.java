// Stand-in for a merged AppCompat/webkit wrapper around one target (a toolbar, a message port).
package app.ui.alert;

public class CallbackBridge {
    public final Object target;

    public CallbackBridge(Object target) {
        this.target = target;
    }
}
