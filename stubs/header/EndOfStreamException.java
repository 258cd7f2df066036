// Stand-in for Glide's DefaultImageHeaderParser.Reader.EndOfFileException (private there).
package header;

import java.io.IOException;

public class EndOfStreamException extends IOException {
}
