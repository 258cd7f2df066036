// Stand-in for Glide's Encoder as the merged stream encoder implements it.
package encode;

import java.io.File;

public interface DataEncoder {
    boolean writeStreamToFile(Object data, File file, EncodeOptions options);
}
