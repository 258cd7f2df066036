// Stand-in for the androidx.webkit (not served here) JavaScriptReplyProxy.
package C0;

public class ReplyProxy {
}
