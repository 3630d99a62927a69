package app.probe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorHandler implements Response.ErrorListener {
    public final DnsProbeThread owner;

    public ErrorHandler(DnsProbeThread owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.udpService.log("probe request failed: " + error);
    }
}
