// Stand-in for the AppCompatActivity view of the drawer toggle copy (getDelegate()).
package app.ui.alert;

public interface CompatActivity {
    Object getCompatDelegate();
}
