/*
 * Reacts to spinner selection. It saves the selected position and the server's first entry, then
 * shows the extra options only for position 1.
 */
package app.json;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.PrefsManager;
import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class ServerSelectedListener implements AdapterView.OnItemSelectedListener {
    public final OpenVPNClient client;

    public ServerSelectedListener(OpenVPNClient client) {
        this.client = client;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Each servers entry is an array whose first element goes to setServer. Any exception,
            // such as a position outside the list, is ignored, and the visibility update below
            // still runs.
            String str = client.servers.get(position)[0];
            PrefsManager.editor.putInt(StringDecoder.decode("", ""), position).apply();
            client.prefsManager.setServer(str);
        } catch (Exception e) {
        }

        client.extraOptionsView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
