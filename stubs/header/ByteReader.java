// Stand-in for Glide's DefaultImageHeaderParser.Reader (private there).
package header;

import java.io.IOException;

public interface ByteReader {
    short readShort() throws IOException;

    int readUnsignedShort() throws IOException;

    int readFully(int count, byte[] buffer) throws IOException;

    long skip(long count) throws IOException;
}
