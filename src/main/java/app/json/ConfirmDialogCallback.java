/*
 * Reacts to a FlagFetchTask result. When the flag says blocked, it shows a non-cancelable alert
 * carrying the given message, and the alert's only button kills the app process.
 */
package app.json;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import app.prefs.FlagFetchTask;
import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class ConfirmDialogCallback implements FlagFetchTask.FlagListener {
    public final OpenVPNClient client;

    public ConfirmDialogCallback(OpenVPNClient client) {
        this.client = client;
    }

    /**
     * Does nothing when blocked is false; message is shown unchanged as the alert body.
     */
    public void showAlert(boolean blocked, String message) {
        if (blocked) {
            OpenVPNClient activity = client;
            Objects.requireNonNull(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    AlertDialog.resolveDialogTheme(activity, 0));
            String key = StringDecoder.decode("", "");
            AlertController.AlertParams alertParams = builder.P;
            alertParams.mTitle = key;
            alertParams.mMessage = message;
            // The alert is not cancelable, so back presses and outside taps cannot dismiss it; the
            // positive button is the only exit, and it ends the process.
            alertParams.mCancelable = false;
            String key2 = StringDecoder.decode("", "");
            KillAppOnClickListener killAppOnClickListener = new KillAppOnClickListener(activity);

            AlertController.AlertParams alertParams2 = builder.P;
            alertParams2.mPositiveButtonText = key2;
            alertParams2.mPositiveButtonListener = killAppOnClickListener;
            builder.show();
        }
    }
}
