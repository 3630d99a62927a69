// Stand-in for the zip library's entry stream, over java.util.zip.
package app.archive.stream;

import java.io.FilterInputStream;
import java.io.InputStream;

public class EntryInputStream extends FilterInputStream {
    public EntryInputStream(InputStream in) {
        super(in);
    }
}
