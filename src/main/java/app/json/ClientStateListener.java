package app.json;

import buildinfo.ConnectionState;
import buildinfo.Notifier;
import master.ds.app.activities.OpenVPNClient;

public class ClientStateListener implements Notifier.StateListener {
    public final OpenVPNClient client;

    public ClientStateListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onStateChanged(String state, String message, int resId, ConnectionState level) {
        client.runOnUiThread(new VpnStateRunnable(this, level, message));
    }
}
