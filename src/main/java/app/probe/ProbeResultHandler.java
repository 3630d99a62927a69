/*
 * Parses the probe reply as JSON and stops the VPN through the owning thread's service when either
 * checked field has one of the expected values. Bad JSON and missing fields are ignored.
 */
package app.probe;

import org.json.JSONObject;

import com.android.volley.Response;
import strings.StringDecoder;

public class ProbeResultHandler implements Response.Listener<String> {

    public final DnsProbeThread owner;

    @Override
    public void onResponse(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            if (obj.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", "")) || obj.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                this.owner.udpService.stopVpn();
            }
        } catch(Exception ignored) {}
    }

    public ProbeResultHandler(DnsProbeThread owner) {
        this.owner = owner;
    }
}
