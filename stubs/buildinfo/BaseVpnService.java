// Stand-in for the VPN core's tunnel engine: it opens no tunnel, it only reports the states a start goes through.
package buildinfo;

import android.content.Intent;
import android.net.VpnService;

public abstract class BaseVpnService extends VpnService {

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onStateChanged(ConnectionState state, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart();
        for (ConnectionState state : new ConnectionState[]{ConnectionState.WAITING, ConnectionState.CONNECTING, ConnectionState.CONNECTED}) {
            Notifier.show(state.name(), "VPN " + state.name().toLowerCase(), 0, state);
            onStateChanged(state, intent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Notifier.show(ConnectionState.DISCONNECTED.name(), "VPN disconnected", 0, ConnectionState.DISCONNECTED);
        onStop();
        super.onDestroy();
    }
}
