// Stand-in for the Google UMP internal consent state (not served here): always complete.
package app.consent;

public final class ConsentState {
    public boolean isComplete() {
        return true;
    }
}
