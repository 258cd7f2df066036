// Stand-in for the Google Mobile Ads (not served here) QueryInfo.
package adquery;

public class QueryResult {
}
