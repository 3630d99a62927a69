// Stand-in for the HTTP library's request queue: a real GET on a worker thread, answered on the main thread.
package requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueueHolder {
    public static RequestQueueHolder instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder();
        }
        return instance;
    }

    public void add(final TextRequest request) {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() >= 400) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        in.transferTo(body);
                    }
                    final String text = body.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onReply(text);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.errorListener.onError(e);
                        }
                    });
                }
            }
        });
    }
}
