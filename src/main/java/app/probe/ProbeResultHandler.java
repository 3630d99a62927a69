package app.probe;

import org.json.JSONObject;

import http.Reply;
import strings.StringDecoder;

public class ProbeResultHandler implements Reply.Listener {

    public final DnsProbeThread owner;

    @Override
    public void onReply(Object response) {
        String body = (String) response;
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
