// Stand-in for the Google UMP internal main-thread check (not served here).
package app.consent;

public final class ThreadChecks {
    public static void check() {
    }
}
