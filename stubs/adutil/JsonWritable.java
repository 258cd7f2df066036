// Stand-in for the Google Mobile Ads (not served here) internal network-log JSON writer callback.
package adutil;

import android.util.JsonWriter;
import java.io.IOException;

public interface JsonWritable {
    void writeParams(JsonWriter writer) throws IOException;
}
