// Stand-in for the Google UMP internal consent form configuration (not served here).
package app.consent;

public final class FormConfig {
}
