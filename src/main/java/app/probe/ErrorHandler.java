package app.probe;

import http.Reply;

public class ErrorHandler implements Reply.ErrorListener {
    public final DnsProbeThread owner;

    public ErrorHandler(DnsProbeThread owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception error) {
        owner.udpService.log("probe request failed: " + error);
    }
}
