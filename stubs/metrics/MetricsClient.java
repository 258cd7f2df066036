// Stand-in for the Play services client telemetry (not on the class path).
package metrics;

public class MetricsClient {
    public Reporter reporter;

    public interface Reporter {
        void recordLatency(int code, long duration);

        void recordFailure(int code, long duration, Object first, Object second, String message);
    }
}
