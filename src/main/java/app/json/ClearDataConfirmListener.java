package app.json;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import dev.master.extraplus.vpn.R;

import java.util.Objects;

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
        String tag = OpenVPNClient.TAG;

        Objects.requireNonNull(activity);

        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity, R.style.master_dialog);
        builder.a.c = R.drawable.app_icon;

        String key = StringDecoder.decode("", "");
        builder.a.e = key;

        String key2 = StringDecoder.decode("", "");
        builder.a.g = key2;

        String key3 = StringDecoder.decode("", "");
        ClearDataOnClickListener clearDataOnClickListener = new ClearDataOnClickListener(activity);

        AlertController.b_2 alertParams = builder.a;
        alertParams.h = key3;
        alertParams.i = clearDataOnClickListener;

        String key4 = StringDecoder.decode("", "");
        AlertController.b_2 alertParams2 = builder.a;
        alertParams2.j = key4;
        alertParams2.k = null;

        builder.b();
    }
}
