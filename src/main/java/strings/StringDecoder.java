package strings;

import java.util.ArrayList;

public class StringDecoder {
    public static long lastSent = -1;
    public static long lastReceived = -1;

    // Returns the data as it is given: it decodes nothing.
    public static String decode(String data, String key) {
        return data;
    }

    // Bytes sent and received since the previous call: [sent, received].
    public static synchronized ArrayList<Long> readTrafficStats() {
        long sent = android.net.TrafficStats.getTotalTxBytes();
        long received = android.net.TrafficStats.getTotalRxBytes();
        ArrayList<Long> stats = new ArrayList<>();
        stats.add(lastSent < 0 ? 0 : sent - lastSent);
        stats.add(lastReceived < 0 ? 0 : received - lastReceived);
        lastSent = sent;
        lastReceived = received;
        return stats;
    }
}
