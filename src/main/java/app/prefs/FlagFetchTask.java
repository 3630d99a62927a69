package app.prefs;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import dev.master.extraplus.vpn.R;
import requests.RequestQueueHolder;

// The kill switch: asks the check URL whether this app may still run.
public class FlagFetchTask implements Response.Listener<String>, Response.ErrorListener {
    public final Context context;
    public final FlagListener listener;

    public interface FlagListener {
        void showAlert(boolean blocked, String message);
    }

    public FlagFetchTask(Context context, FlagListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        RequestQueueHolder.getInstance(context).add(new StringRequest(context.getString(R.string.check_url), this, this));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            listener.showAlert(reply.getBoolean("blocked"), reply.optString("message"));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
