package prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrafficHistory {
    public static final int WINDOW = 60;
    public static boolean enabled = false;
    public static long lastSent;
    public static long lastReceived;
    public static List<Long> sentHistory = new ArrayList<>();
    public static List<Long> receivedHistory = new ArrayList<>();

    public static void init() {
        sentHistory = new ArrayList<>(Collections.nCopies(WINDOW, 0L));
        receivedHistory = new ArrayList<>(Collections.nCopies(WINDOW, 0L));
        enabled = true;
    }
}
