/*
 * Receives traffic totals from Notifier and shows them in the client's sent and received labels.
 * The updates run on the client's handler, and only while Notifier reports active.
 */
package app.json;

import android.widget.TextView;

import app.prefs.ByteFormatter;
import app.prefs.TrafficStats;
import buildinfo.Notifier;
import master.ds.app.activities.OpenVPNClient;

public class TrafficUpdateListener implements Notifier.TrafficListener {
    public final OpenVPNClient client;
    public final TrafficStats.TrafficTracker stats;

    public TrafficUpdateListener(OpenVPNClient client, TrafficStats.TrafficTracker stats) {
        this.client = client;
        this.stats = stats;
    }
    @Override
    public void onTrafficChanged(final long sentBytes, final long receivedBytes, final long rateSent, final long rateReceived) {
        // The TextView writes are posted to client.handler; the arguments are final so that the
        // anonymous Runnable can capture them.
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (Notifier.isActive()) {
                    // In UDP mode the callback arguments are ignored, and the tracker's own
                    // counters are shown, formatted by the tracker.
                    if (client.prefsManager.isUdpMode()) {
                        TextView sentText = client.sentText;
                        long sent;
                        // Each counter is read inside synchronized(stats) so the long is read
                        // whole; formatting runs after the lock is released.
                        synchronized (stats) {
                            sent = stats.sentBytes;
                        }
                        sentText.setText(stats.formatBytes(sent, false));
                        TextView receivedText = client.receivedText;
                        long received;
                        synchronized (stats) {
                            received = stats.receivedBytes;
                        }
                        receivedText.setText(stats.formatBytes(received, false));
                    } else {
                        // Outside UDP mode, the callback's cumulative byte counts are formatted by
                        // ByteFormatter.formatSize.
                        client.sentText.setText(ByteFormatter.formatSize(sentBytes));
                        client.receivedText.setText(ByteFormatter.formatSize(receivedBytes));
                    }
                }
            }
        });
    }
}
