/*
 * Positive-button handler that asks ActivityManager to wipe the application's user data for the
 * client activity.
 */
package app.json;

import android.app.ActivityManager;
import android.content.DialogInterface;

import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class ClearDataOnClickListener implements DialogInterface.OnClickListener {
    public final OpenVPNClient client;

    public ClearDataOnClickListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Clear the application user data
            ((ActivityManager) client.getSystemService(StringDecoder.decode("", "")))
                    .clearApplicationUserData();
        } catch (Exception e) {
            // Any exception, including a failed cast of the looked-up service, is only printed to
            // the stack trace.
            e.printStackTrace();
        }
    }
}
