package app.prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OutputPumpThread extends Thread {
    public final InputStream input;
    public final OutputListener listener;
    public volatile boolean stopped = false;

    public interface OutputListener {
        void onLine(String line);
    }

    public OutputPumpThread(InputStream input, OutputListener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            while (!stopped && (line = reader.readLine()) != null) {
                listener.onLine(line);
            }
        } catch (IOException e) {
            // the stream closed with its process
        }
    }
}
