// Stand-in for the Google Mobile Ads (not served here) QueryInfoGenerationCallback.
package querycallback;

public class QueryInfoCallback {
}
