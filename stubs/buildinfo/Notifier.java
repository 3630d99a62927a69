// Stand-in for the VPN core's status hub: keeps the connection level and the traffic totals, and tells listeners.
package buildinfo;

import java.util.ArrayList;
import java.util.LinkedList;

import app.prefs.TrafficStats;

public class Notifier {
    public static ConnectionState level = ConnectionState.DISCONNECTED;
    public static long totalSent;
    public static long totalReceived;
    public static final LinkedList<TrafficListener> listeners = new LinkedList<>();
    public static final LinkedList<StateListener> stateListeners = new LinkedList<>();

    public interface TrafficListener {
        void onTrafficChanged(long sent, long received, long sentRate, long receivedRate);
    }

    public interface StateListener {
        void onStateChanged(String state, String message, int resId, ConnectionState level);
    }

    public static boolean isActive() {
        return level == ConnectionState.CONNECTED;
    }

    public static void show(String state, String message, int resId, ConnectionState newLevel) {
        ArrayList<StateListener> copy;
        synchronized (Notifier.class) {
            level = newLevel;
            copy = new ArrayList<>(stateListeners);
        }
        for (StateListener listener : copy) {
            listener.onStateChanged(state, message, resId, newLevel);
        }
    }

    public static synchronized void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public static synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void addListener(TrafficListener listener) {
        listeners.add(listener);
    }

    public static void updateStats(long sent, long received) {
        ArrayList<TrafficListener> copy;
        synchronized (Notifier.class) {
            totalSent += sent;
            totalReceived += received;
            TrafficStats.totalUp += sent;
            TrafficStats.totalDown += received;
            copy = new ArrayList<>(listeners);
        }
        for (TrafficListener listener : copy) {
            listener.onTrafficChanged(totalSent, totalReceived, sent, received);
        }
    }
}
