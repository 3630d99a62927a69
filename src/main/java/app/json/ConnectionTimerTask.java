/*
 * Timer task that refreshes the client's connection duration label. Each run switches to the UI
 * thread and, while Notifier reports active, formats the time since the UDP or VPN service started
 * as hours, minutes and seconds.
 */
package app.json;

import android.os.SystemClock;
import android.widget.TextView;

import java.util.TimerTask;

import buildinfo.Notifier;
import master.ds.app.activities.OpenVPNClient;
import master.ds.app.service.UDPService;
import master.ds.app.service.VPNService;
import strings.StringDecoder;

public class ConnectionTimerTask extends TimerTask {
    public final OpenVPNClient client;

    public ConnectionTimerTask(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's background thread, so the TextView update is posted to the
        // UI thread.
        client.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Notifier.isActive()) {
                    TextView timerText = client.durationText;
                    int startTime;

                    // Elapsed seconds since the running service started
                    if (client.prefsManager.isUdpMode()) {
                        startTime = (int) (SystemClock.elapsedRealtime() - UDPService.startTime) / 1000;
                    } else {
                        startTime = (int) (SystemClock.elapsedRealtime() - VPNService.startTime) / 1000;
                    }

                    // For example, 3725 elapsed seconds gives 5 seconds, 2 minutes and 1 hour;
                    // hours are not wrapped at 24.
                    int seconds = startTime % 60;
                    int minutes = startTime / 60 % 60;
                    int hours = startTime / 3600;

                    timerText.setText(String.format(StringDecoder.decode("", ""), hours, minutes, seconds));
                }
            }
        });
    }
}
