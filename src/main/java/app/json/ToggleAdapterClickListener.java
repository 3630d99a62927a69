/*
 * Handles taps on the mode switch. It reports the new checked state to the client, then swaps the
 * server spinner between two adapters.
 */
package app.json;

import android.view.View;
import android.widget.ArrayAdapter;

import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class ToggleAdapterClickListener implements View.OnClickListener {
    public final OpenVPNClient client;
    public final ArrayAdapter primaryAdapter;
    public final ArrayAdapter secondaryAdapter;

    public ToggleAdapterClickListener(OpenVPNClient client, ArrayAdapter primaryAdapter, ArrayAdapter secondaryAdapter) {
        this.client = client;
        this.primaryAdapter = primaryAdapter;
        this.secondaryAdapter = secondaryAdapter;
    }

    @Override
    public void onClick(View v) {
        OpenVPNClient activity = client;
        activity.onModeChanged(activity.modeSwitch.isChecked());

        if (client.modeSwitch.isChecked()) {
            client.serverSpinner.setAdapter(primaryAdapter);
            // Only the primary adapter restores a saved selection, using position 0 when no value
            // is stored; the secondary adapter keeps the spinner's default selection.
            client.serverSpinner.setSelection(client.prefs.getInt(StringDecoder.decode("", ""), 0));
        } else {
            client.serverSpinner.setAdapter(secondaryAdapter);
        }
    }
}
