// Stand-in for androidx AccessibilityNodeProviderCompat's API-26 platform wrapper (package-private there).
package L;

public class ProviderWrapper26 extends ProviderWrapper {
    public ProviderWrapper26(Object provider) {
        super(provider);
    }
}
