// Stand-in for androidx FragmentManager's menu provider (package-private there): a is its fragment manager,
// whose s() prepares the options menu.
package androidx.fragment.app;

public class E_2 {
    public Host a;

    public interface Host {
        void s();
    }
}
