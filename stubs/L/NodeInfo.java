// Stand-in for androidx AccessibilityNodeInfoCompat as the merged node provider returns it.
package L;

public class NodeInfo {
}
