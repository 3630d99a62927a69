package master.ds.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.json.AcceptDialogClickListener;
import app.json.ClearDataConfirmListener;
import app.json.ClientStateListener;
import app.json.ClientHolder;
import app.json.ConfirmDialogCallback;
import app.json.ConnectClickListener;
import app.json.ConnectionTimerTask;
import app.json.DeclineDialogClickListener;
import app.json.DisconnectOnClickListener;
import app.json.FilePickerOnClickListener;
import app.json.JsonFileActivity;
import app.json.LaunchIntentOnClickListener;
import app.json.ProtocolChangeListener;
import app.json.SaveSettingsOnClickListener;
import app.json.ServerSelectedListener;
import app.json.ToggleAdapterClickListener;
import app.json.TrafficUpdateListener;
import app.prefs.FlagFetchTask;
import app.prefs.ObfuscatedPreferences;
import app.prefs.PrefsManager;
import app.prefs.TrafficStats;
import app.ui.ThemedContext;
import app.vpn.list.ServerListAdapter;
import buildinfo.Notifier;
import dev.master.extraplus.vpn.R;
import master.ds.app.service.UDPService;
import master.ds.app.service.VPNService;
import strings.StringDecoder;

public class OpenVPNClient extends JsonFileActivity {
    public static final String TAG = "OpenVPNClient";
    public static final int IMPORT_REQUEST = 12;
    public static final int VPN_REQUEST = 13;

    public ObfuscatedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public PrefsManager prefsManager;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ArrayList<String[]> servers = new ArrayList<>();
    public ArrayList<JSONObject> networks = new ArrayList<>();
    public ServerListAdapter serverAdapter;
    public ServerListAdapter networkAdapter;
    public View featureLayout;
    public View extraOptionsView;
    public View websocketOptions;
    public Switch modeSwitch;
    public Spinner serverSpinner;
    public TextView statusText;
    public TextView durationText;
    public TextView sentText;
    public TextView receivedText;
    public CircularProgressBar progressBar;
    public ClientStateListener stateListener;
    public TrafficUpdateListener trafficListener;
    public Timer timer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        prefsManager = PrefsManager.getInstance(this);
        prefs = PrefsManager.prefs;
        prefsEditor = PrefsManager.editor;

        featureLayout = findViewById(R.id.feature_layout);
        extraOptionsView = findViewById(R.id.extra_options);
        websocketOptions = findViewById(R.id.websocket_options);
        modeSwitch = findViewById(R.id.mode_switch);
        serverSpinner = findViewById(R.id.server_spinner);
        statusText = findViewById(R.id.status_text);
        durationText = findViewById(R.id.duration_text);
        sentText = findViewById(R.id.sent_text);
        receivedText = findViewById(R.id.received_text);
        progressBar = findViewById(R.id.progress_bar);

        serverAdapter = new ServerListAdapter(this, servers);
        networkAdapter = new ServerListAdapter(this, (List) networks);
        loadLists();

        serverSpinner.setOnItemSelectedListener(new ServerSelectedListener(this));
        modeSwitch.setChecked(prefsManager.isUdpMode());
        ToggleAdapterClickListener toggle = new ToggleAdapterClickListener(this, serverAdapter, networkAdapter);
        modeSwitch.setOnClickListener(toggle);
        toggle.onClick(modeSwitch);
        ((RadioGroup) findViewById(R.id.protocol_group)).setOnCheckedChangeListener(new ProtocolChangeListener(this));
        findViewById(R.id.connect_button).setOnClickListener(new ConnectClickListener(this));

        stateListener = new ClientStateListener(this);
        Notifier.addStateListener(stateListener);
        trafficListener = new TrafficUpdateListener(this, TrafficStats.getInstance().tracker);
        Notifier.addListener(trafficListener);

        new FlagFetchTask(this, new ConfirmDialogCallback(this)).start();

        featureLayout.setVisibility(prefs.getBoolean(StringDecoder.decode("", ""), false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        Notifier.removeStateListener(stateListener);
        synchronized (Notifier.class) {
            Notifier.listeners.remove(trafficListener);
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    // Both lists come from the config: a network row per item, and a server named as that row reads it.
    public void loadLists() {
        servers.clear();
        networks.clear();
        JSONArray items = loadJsonArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            networks.add(item);
            servers.add(new String[]{item.optString(StringDecoder.decode("", ""))});
        }
        serverAdapter.notifyDataSetChanged();
        networkAdapter.notifyDataSetChanged();
    }

    public AlertDialog.Builder dialog() {
        return new AlertDialog.Builder(new ThemedContext(this, R.style.master_dialog)).setIcon(R.drawable.app_icon);
    }

    public static void startConnection(OpenVPNClient client) {
        if (UDPService.running || Notifier.isActive()) {
            client.dialog()
                    .setMessage(R.string.disconnect_message)
                    .setPositiveButton(R.string.disconnect, new DisconnectOnClickListener(new ClientHolder(client)))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        Intent intent = VpnService.prepare(client);
        if (intent != null) {
            client.startActivityForResult(intent, VPN_REQUEST);
        } else {
            client.onActivityResult(VPN_REQUEST, RESULT_OK, null);
        }
    }

    // The service of the stored mode: UDPService in UDP mode, else VPNService.
    public Intent serviceIntent() {
        return new Intent(this, prefsManager.isUdpMode() ? UDPService.class : VPNService.class);
    }

    public void stopVpn() {
        stopService(serviceIntent());
    }

    public void reconnect() {
        stopVpn();
        startConnection(this);
    }

    public void setInputsEnabled(boolean enabled) {
        modeSwitch.setEnabled(enabled);
        serverSpinner.setEnabled(enabled);
    }

    public void onModeChanged(boolean checked) {
        prefsManager.setUdpMode(checked);
    }

    public void onVpnConnected() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new ConnectionTimerTask(this), 0, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClientHolder holder = new ClientHolder(this);
        if (item.getItemId() == R.id.menu_import) {
            dialog().setTitle(R.string.import_config)
                    .setMessage(R.string.import_message)
                    .setPositiveButton(R.string.choose_file, new FilePickerOnClickListener(holder))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (item.getItemId() == R.id.menu_account) {
            View view = getLayoutInflater().inflate(R.layout.dialog_account, null);
            EditText user = view.findViewById(R.id.account_user);
            EditText password = view.findViewById(R.id.account_password);
            dialog().setTitle(R.string.account)
                    .setView(view)
                    .setPositiveButton(R.string.save, new SaveSettingsOnClickListener(this, user, password))
                    .setNeutralButton(R.string.clear_data, new ClearDataConfirmListener(holder))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (item.getItemId() == R.id.menu_feature) {
            Dialog dialog = new Dialog(new ThemedContext(this, R.style.master_dialog));
            dialog.setContentView(R.layout.dialog_feature);
            dialog.findViewById(R.id.feature_accept).setOnClickListener(new AcceptDialogClickListener(holder, dialog));
            dialog.findViewById(R.id.feature_decline).setOnClickListener(new DeclineDialogClickListener(holder, dialog));
            dialog.show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        dialog().setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit, new LaunchIntentOnClickListener(new ClientHolder(this)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IMPORT_REQUEST) {
            File config = new File(getFilesDir(), StringDecoder.decode("", ""));
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(config)) {
                in.transferTo(out);
            } catch (Exception e) {
                Log.e(TAG, "config import failed", e);
            }
            loadLists();
        } else if (requestCode == VPN_REQUEST) {
            startService(serviceIntent());
        }
    }
}
