// Stand-in for AppCompat's AppCompatDelegateImpl (package-private there).
package app.ui.alert;

public class CompatDelegateImpl {
}
