// Stand-in for Glide's Util hex digits.
package textutil;

public final class HexDigits {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();
}
