package app.prefs;

public class TrafficStats {
    public static TrafficStats instance;
    public static Long totalUp = 0L;
    public static Long totalDown = 0L;
    public final TrafficTracker tracker = new TrafficTracker();

    public static synchronized TrafficStats getInstance() {
        if (instance == null) {
            instance = new TrafficStats();
        }
        return instance;
    }

    public static class TrafficTracker {
        public long sentBytes;
        public long receivedBytes;

        public synchronized void addSent(long bytes) {
            sentBytes += bytes;
        }

        public synchronized void addReceived(long bytes) {
            receivedBytes += bytes;
        }

        public String formatBytes(long bytes, boolean perSecond) {
            return ByteFormatter.formatSize(bytes) + (perSecond ? "/s" : "");
        }
    }
}
