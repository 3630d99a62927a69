// Stand-in for the HTTP library's text request: a GET whose body is handed on as a String.
package requests;

import http.Reply;

public class TextRequest {
    public final String url;
    public final Reply.Listener listener;
    public final Reply.ErrorListener errorListener;

    public TextRequest(String url, Reply.Listener listener, Reply.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }
}
