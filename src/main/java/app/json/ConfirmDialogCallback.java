package app.json;

import androidx.appcompat.app.AlertController;

import java.util.Objects;

import app.prefs.FlagFetchTask;
import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class ConfirmDialogCallback implements FlagFetchTask.FlagListener {
    public final OpenVPNClient client;

    public ConfirmDialogCallback(OpenVPNClient client) {
        this.client = client;
    }

    public void showAlert(boolean blocked, String message) {
        if (blocked) {
            OpenVPNClient activity = client;
            Objects.requireNonNull(activity);
            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity,
                    androidx.appcompat.app.b_2.f(activity, 0));
            String key = StringDecoder.decode("", "");
            AlertController.b_2 alertParams = builder.a;
            alertParams.e = key;
            alertParams.g = message;
            alertParams.n = false;
            String key2 = StringDecoder.decode("", "");
            KillAppOnClickListener killAppOnClickListener = new KillAppOnClickListener(activity);

            AlertController.b_2 alertParams2 = builder.a;
            alertParams2.h = key2;
            alertParams2.i = killAppOnClickListener;
            builder.b();
        }
    }
}
