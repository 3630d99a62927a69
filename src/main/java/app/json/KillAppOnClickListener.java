/*
 * Dialog button handler that ends the app by killing its own process and then calling System.exit.
 */
package app.json;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

import java.util.Objects;

import master.ds.app.activities.OpenVPNClient;

public final class KillAppOnClickListener implements DialogInterface.OnClickListener {
    public final OpenVPNClient client;

    public KillAppOnClickListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = client;
        String tag = OpenVPNClient.TAG;

        // requireNonNull throws NullPointerException before any termination step if the listener
        // was built without an activity.
        Objects.requireNonNull(activity);

        Process.killProcess(Process.myPid());
        System.exit(0);
        activity.finish();
    }
}
