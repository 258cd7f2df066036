// Stand-in for skydoves' Balloon as its merged click lambda saw it: o is its builder (private in
// Balloon 1.6.4, with w = dismissWhenClicked) and i() is dismiss().
package balloon;

public class Balloon {
    public final Options o = new Options();

    /**
     * Empty in this stub; Balloon's dismiss closes its shown popup windows.
     */
    public void i() {
    }

    public static final class Options {
        public boolean w;
    }
}
