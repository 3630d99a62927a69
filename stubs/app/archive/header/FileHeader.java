// Stand-in for the zip library's entry header.
package app.archive.header;

public class FileHeader {
    public String entryName;

    public FileHeader(String entryName) {
        this.entryName = entryName;
    }
}
