package app.json;

import android.content.DialogInterface;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class DisconnectOnClickListener implements DialogInterface.OnClickListener {
    public final ClientHolder owner;

    public DisconnectOnClickListener(ClientHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OpenVPNClient activity = owner.client;
        String tag = OpenVPNClient.TAG;

        Objects.requireNonNull(activity);

        owner.client.stopVpn();

        owner.client.showToast(StringDecoder.decode("", ""));
    }
}
