/*
 * Answers a first confirmation by opening a second alert with the master_dialog style and the app
 * icon. The second alert's positive button clears the app's data through ClearDataOnClickListener.
 */
package app.json;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dev.master.extraplus.vpn.R;

import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    public final ClientHolder owner;

    public ClearDataConfirmListener(ClientHolder owner) {
        this.owner = owner;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        OpenVPNClient activity = owner.client;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.master_dialog);
        builder.P.mIconId = R.drawable.app_icon;
        builder.P.mTitle = StringDecoder.decode("", "");
        builder.P.mMessage = StringDecoder.decode("", "");
        builder.P.mPositiveButtonText = StringDecoder.decode("", "");
        // The activity itself is passed, not the holder, because the data-clearing listener calls
        // getSystemService on it.
        builder.P.mPositiveButtonListener = new ClearDataOnClickListener(activity);
        builder.P.mNegativeButtonText = StringDecoder.decode("", "");
        // A null negative listener means the negative button only dismisses the dialog and leaves
        // the data as it is.
        builder.P.mNegativeButtonListener = null;

        builder.show();
    }
}
