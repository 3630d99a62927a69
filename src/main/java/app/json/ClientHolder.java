package app.json;

import master.ds.app.activities.OpenVPNClient;

public class ClientHolder {
    public final OpenVPNClient client;

    public ClientHolder(OpenVPNClient client) {
        this.client = client;
    }
}
