// Stand-in for AppCompat's ActionBarDrawerToggle.DelegateProvider as the drawer toggle copy sees it.
package app.ui.alert;

public interface ToggleDelegateProvider {
}
