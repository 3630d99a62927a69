/*
 * Keeps a foreground notification in step with the connection-state changes reported through the
 * BaseVpnService hooks, and records traffic counters into the shared history once a second.
 * onStateChanged builds and posts the notification on first use and afterwards only changes its
 * text. getStateText also sets the static connected flag that statsListener checks. onStart
 * registers statsListener with Notifier, and onStop unregisters it, stops the poller and clears
 * the notification, so the next state change builds it anew.
 */
package master.ds.app.service;

import strings.StringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import dev.master.extraplus.vpn.R;

import app.prefs.ByteFormatter;
import prefs.TrafficHistory;
import app.prefs.VpnState;

import java.util.ArrayList;

import master.ds.app.activities.OpenVPNClient;

import buildinfo.BaseVpnService;
import buildinfo.ConnectionState;
import buildinfo.Notifier;

public class VPNService extends BaseVpnService {

    public static final String CHANNEL_ID = StringDecoder.decode("", "");
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public static long startTime;
    /**
     * Written only by getStateText; statsListener updates the text only while this is true.
     */
    public static boolean connected = false;
    public Thread statsThread;



    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(CHANNEL_ID);
    }

    /**
     * Unlike the updater in UDPService, it records only into TrafficHistory and never touches the
     * notification. A failed read is swallowed, so polling continues on the next tick. The
     * constructor ignores startId.
     */
    public class StatsPoller implements Runnable {
        public StatsPoller(int startId){}

        @Override
        public void run() {
            // Waiting on its own monitor, which nothing notifies, makes wait(1000) a one-second
            // sleep that an interrupt ends.
            synchronized (this) {
                while (VPNService.this.statsThread.getName() != StringDecoder.decode("", "")) {
                    try {
                        ArrayList<Long> stats = StringDecoder.readTrafficStats();
                        Long sent = stats.get(0);
                        Long received = stats.get(1);
                        recordStats(sent, received);
                    } catch (Exception exception) {
                    }
                    try
                    {
                        this.wait(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        // Interrupted by a new start or by onStop
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Set before anything else, so it reflects this start even if the base class's start
        // fails.
        startTime = SystemClock.elapsedRealtime();

        // Interrupting the old poller first means each start leaves one poller running.
        if (statsThread != null) statsThread.interrupt();
        statsThread = new Thread(new StatsPoller(startId));
        statsThread.start();

        if (!TrafficHistory.enabled) {
            TrafficHistory.init();
        }

        // Replaces any earlier VpnState listener with one that overrides nothing.
        VpnState.listener = new VpnState.StateListener() {};
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Shows the received total before the sent total and ignores the two rate arguments. The
     * notify id comes from a separate string rather than from CHANNEL_ID.
     */
    public Notifier.TrafficListener statsListener = new Notifier.TrafficListener() {
        @Override
        public void onTrafficChanged(long tx, long rx, long txRate, long rxRate) {
            if (notificationBuilder != null && Notifier.isActive() && connected) {
                notificationBuilder.setContentText(String.format(StringDecoder.decode("", ""),
                        ByteFormatter.formatSize(rx), ByteFormatter.formatSize(tx)));
                notificationManager.notify(StringDecoder.decode("", "").hashCode(), notificationBuilder.build());
            }
        }
    };

    @Override
    public void onStop() {
        if (statsThread != null) statsThread.interrupt();
        // After the builder is nulled, the next onStateChanged takes the build branch and calls
        // startForeground again.
        notificationManager.cancelAll();
        notificationBuilder = null;
        // Removes the listener directly from Notifier's list while holding the Notifier class
        // lock.
        synchronized (Notifier.class) {
            Notifier.listeners.remove(statsListener);
        }
    }

    @Override
    public void onStart() {
        Notifier.addListener(statsListener);
    }

    @Override
    public void onStateChanged(ConnectionState state, Intent intent) {
        // Called first, so connected is updated even when no notification exists yet.
        String text = getStateText(state);
        if (notificationBuilder != null) {
            notificationBuilder.setContentText(text);
            notificationManager.notify(CHANNEL_ID.hashCode(), notificationBuilder.build());
        } else {
            notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_small_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setLocalOnly(true)
                    .setCategory(StringDecoder.decode("", ""))
                    .setUsesChronometer(true);

            Intent closeIntent = new Intent(this, OpenVPNClient.class);
            closeIntent.addCategory(StringDecoder.decode("", ""));
            closeIntent.setAction(StringDecoder.decode("", ""));
            closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int flag = PendingIntent.FLAG_CANCEL_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent closeActivity = PendingIntent.getActivity(this, 0, closeIntent, flag);
            notificationBuilder.setContentIntent(closeActivity);

            // Create notification channel on Android O+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = CHANNEL_ID;
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, getClass().getName(),
                                NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder.setChannelId(channelId);
            }

            // startForeground is called only on this first-build branch; later state changes only
            // renotify.
            startForeground(CHANNEL_ID.hashCode(), notificationBuilder.build());
        }
    }

    /**
     * A state with ordinal 0 gives the connected text and sets connected to true. DISCONNECTED
     * gives the disconnected text, and any other state gives the connecting text; both set
     * connected to false.
     */
    public final String getStateText(ConnectionState state) {
        // Ordinal 0 is the connected state
        int ordinal = state.ordinal();
        int textId;
        if (ordinal != 0) {
            textId = state != ConnectionState.DISCONNECTED ? R.string.connecting : R.string.disconnected;
            connected = false;
        } else {
            textId = R.string.connected;
            connected = true;
        }
        return getString(textId);
    }

    /**
     * Drops the oldest history entry and appends the newest, so the lists keep their length. An
     * empty list makes remove(0) throw, and that tick appends nothing.
     */
    public final void recordStats(Long sent, Long received) {
        try {
            TrafficHistory.lastSent = sent;
            TrafficHistory.lastReceived = received;
            if (TrafficHistory.enabled) {
                TrafficHistory.sentHistory.remove(0);
                TrafficHistory.receivedHistory.remove(0);
                TrafficHistory.sentHistory.add(sent);
                TrafficHistory.receivedHistory.add(received);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
