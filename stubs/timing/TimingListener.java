// Stand-in for the Play services client telemetry listener (not on the class path).
package timing;

public interface TimingListener {
    void recordTiming(int code, long start);

    void logEvent(int code, long start, String message);
}
