// Stand-in for the zip library's exception.
package app.archive.exception;

public class ArchiveException extends Exception {
    public ArchiveException(String message) {
        super(message);
    }
}
