/*
 * Applies a connection state to the client UI when run. It sets status text, input enablement,
 * progress and colors for each state, and separately handles one special message by showing a
 * toast and reconnecting.
 */
package app.json;

import android.widget.Toast;

import buildinfo.ConnectionState;
import dev.master.extraplus.vpn.R;

import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class VpnStateRunnable implements Runnable {
    public final ConnectionState state;
    public final String message;
    public final ClientStateListener listener;

    /**
     * listener supplies the client activity; message must be non-null because run calls equals on
     * it.
     */
    public VpnStateRunnable(ClientStateListener listener, ConnectionState state, String message) {
        this.listener = listener;
        this.state = state;
        this.message = message;
    }

    @Override
    public void run() {
        OpenVPNClient activity = listener.client;
        ConnectionState connectionState = state;

        // Progress steps of 30, 55, 100 and 0 match waiting, connecting, connected and
        // disconnected; any state not listed here leaves the UI as it was.
        if (connectionState == ConnectionState.WAITING) {
            activity.statusText.setText(activity.getString(R.string.wait));
            activity.setInputsEnabled(false);
            activity.progressBar.setProgressWithAnimation(30.0f);
        } else if (connectionState == ConnectionState.CONNECTING) {
            activity.statusText.setText(activity.getString(R.string.connecting));
            activity.setInputsEnabled(false);
            activity.progressBar.setProgressWithAnimation(55.0f);
        } else if (connectionState == ConnectionState.CONNECTED) {
            activity.statusText.setText(activity.getString(R.string.connected));
            activity.setInputsEnabled(false);

            // Connected switches the text and progress to the stop color; disconnected or stopped
            // restores the start color and re-enables inputs.
            activity.statusText.setTextColor(activity.getResources().getColor(R.color.master_stop_bg));
            activity.progressBar.setProgressWithAnimation(100.0f);
            activity.progressBar.setColor(activity.getResources().getColor(R.color.master_stop_bg));
            Toast.makeText(activity, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            activity.onVpnConnected();
        } else if (connectionState == ConnectionState.DISCONNECTED || connectionState == ConnectionState.STOPPED) {
            activity.statusText.setText(activity.getString(R.string.disconnected));
            activity.setInputsEnabled(true);
            activity.statusText.setTextColor(activity.getResources().getColor(R.color.master_start_bg));
            activity.progressBar.setProgressWithAnimation(0.0f);
            activity.progressBar.setColor(activity.getResources().getColor(R.color.master_start_bg));
        }

        // This check runs for every state, after the state branch, so a matching message triggers
        // a reconnect even when the state changed nothing.
        if (message.equals(StringDecoder.decode("", ""))) {
            Toast.makeText(activity, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            activity.reconnect();
        }
    }
}
