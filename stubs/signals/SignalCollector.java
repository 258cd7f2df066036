// Stand-in for the Google Mobile Ads internal signal collector (not served here).
package signals;

import android.content.Context;

public class SignalCollector {
    public Settings settings;
    public Context context;
    public boolean enabled;
    public Logger logger;

    public static class Settings {
        public String id;
    }

    public interface Logger {
        void logError(int code, long duration, Exception error);
    }
}
