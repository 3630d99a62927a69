/*
 * Dialog button handler that fires an intent built from a decoded action and MIME type, then waits
 * for its result on the client activity.
 */
package app.json;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class FilePickerOnClickListener implements DialogInterface.OnClickListener {
    public final ClientHolder owner;

    public FilePickerOnClickListener(ClientHolder owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(StringDecoder.decode("", ""));

        intent.setType(StringDecoder.decode("", ""));
        // The result arrives in the client's onActivityResult with OpenVPNClient.IMPORT_REQUEST as
        // the request code.
        owner.client.startActivityForResult(intent, OpenVPNClient.IMPORT_REQUEST);
    }
}
