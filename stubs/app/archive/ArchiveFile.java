// Stand-in for the zip library's archive, over java.util.zip.
package app.archive;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import app.archive.exception.ArchiveException;
import app.archive.header.FileHeader;
import app.archive.stream.EntryInputStream;

public class ArchiveFile {
    public final File file;
    public ZipFile zip;
    public FileHeader header;

    public ArchiveFile(File file) {
        this.file = file;
    }

    // Opens the archive; header is its first entry.
    public void open() throws ArchiveException {
        try {
            zip = new ZipFile(file);
        } catch (IOException e) {
            throw new ArchiveException(e.toString());
        }
        header = zip.stream().findFirst().map(entry -> new FileHeader(entry.getName())).orElse(null);
    }

    public void close() throws IOException {
        zip.close();
    }

    public EntryInputStream getInputStream(FileHeader header) throws IOException {
        return new EntryInputStream(zip.getInputStream(zip.getEntry(header.entryName)));
    }
}
