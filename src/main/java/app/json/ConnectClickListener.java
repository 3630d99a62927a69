/*
 * Forwards a tap on the connect view to the static OpenVPNClient.startConnection, passing the
 * stored activity.
 */
package app.json;

import android.view.View;

import master.ds.app.activities.OpenVPNClient;

public class ConnectClickListener implements View.OnClickListener {
    public final OpenVPNClient client;

    public ConnectClickListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        OpenVPNClient.startConnection(client);
    }
}
