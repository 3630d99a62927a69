// Stand-in for the HTTP library's reply callbacks.
package http;

public class Reply {

    public interface Listener {
        void onReply(Object response);
    }

    public interface ErrorListener {
        void onError(Exception error);
    }
}
