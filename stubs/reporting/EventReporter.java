// Stand-in for the Google Mobile Ads (not served here) internal event reporter.
package reporting;

import android.util.Pair;

public final class EventReporter {
    public static void report(Object logger, String event, Pair[] params) {
    }
}
