package app.prefs;

import android.content.Context;

import org.json.JSONObject;

import dev.master.extraplus.vpn.R;
import http.Reply;
import requests.RequestQueueHolder;
import requests.TextRequest;

// The kill switch: asks the check URL whether this app may still run.
public class FlagFetchTask implements Reply.Listener, Reply.ErrorListener {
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
        RequestQueueHolder.getInstance(context).add(new TextRequest(context.getString(R.string.check_url), this, this));
    }

    @Override
    public void onReply(Object response) {
        try {
            JSONObject reply = new JSONObject((String) response);
            listener.showAlert(reply.getBoolean("blocked"), reply.optString("message"));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(Exception error) {
    }
}
