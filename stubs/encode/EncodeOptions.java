// Stand-in for Glide's Options as the merged stream encoder sees it.
package encode;

public class EncodeOptions {
}
