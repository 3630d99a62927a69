/*
 * Stores the position of the checked radio button as a preference. It shows the websocket options
 * only for the SSL websocket choice.
 */
package app.json;

import android.view.View;
import android.widget.RadioGroup;

import dev.master.extraplus.vpn.R;

import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class ProtocolChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final OpenVPNClient client;

    public ProtocolChangeListener(OpenVPNClient client) {
        this.client = client;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the child index, not the view id. If no child matches, as when the group is
        // cleared with id -1, indexOfChild yields -1 and that value is stored.
        int index = group.indexOfChild(group.findViewById(checkedId));
        client.prefsEditor.putInt(StringDecoder.decode("", ""), index).apply();

        // The websocket options are only shown for the SSL websocket button
        if (checkedId == R.id.ssl_websocket_btn) {
            client.websocketOptions.setVisibility(View.VISIBLE);
        } else {
            client.websocketOptions.setVisibility(View.GONE);
        }
    }
}
