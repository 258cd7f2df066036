// Stand-in for the Google Mobile Ads (not served here) internal singleton and its crash reporter.
package adcore;

public final class AdCore {
    public static final AdCore INSTANCE = new AdCore();

    public final CrashReporter crashReporter = new CrashReporter();

    public static final class CrashReporter {
        public void reportException(String where, Throwable error) {
        }
    }
}
