/*
 * Dialog button handler that stops the VPN through the client, then shows a toast with a decoded
 * message.
 */
package app.json;

import android.content.DialogInterface;

import strings.StringDecoder;

public class DisconnectOnClickListener implements DialogInterface.OnClickListener {
    public final ClientHolder owner;

    public DisconnectOnClickListener(ClientHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.client.stopVpn();

        owner.client.showToast(StringDecoder.decode("", ""));
    }
}
