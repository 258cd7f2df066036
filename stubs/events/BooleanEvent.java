// Stand-in for a boolean event of the Google Mobile Ads internal ExoPlayer copy (not served here).
package events;

public final class BooleanEvent {
    public final boolean value;
    public final int kind;

    public BooleanEvent(boolean value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
