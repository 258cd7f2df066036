// Stand-in for androidx AccessibilityNodeProviderCompat's platform wrapper (package-private there).
package L;

public class ProviderWrapper {
    public final Object provider;

    public ProviderWrapper(Object provider) {
        this.provider = provider;
    }
}
