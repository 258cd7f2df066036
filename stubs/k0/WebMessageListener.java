// Stand-in for the androidx.webkit (not served here) WebMessageListener.
package k0;

public interface WebMessageListener {
}
