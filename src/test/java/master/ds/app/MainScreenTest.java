package master.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.nio.file.Files;

import app.json.ConnectionTimerTask;
import app.prefs.PrefsManager;
import app.prefs.TrafficStats;
import buildinfo.ConnectionState;
import buildinfo.Notifier;
import dev.master.extraplus.vpn.R;
import killswitch.FlagServer;
import master.ds.app.activities.OpenVPNClient;
import master.ds.app.fragment.GraphFragment;
import master.ds.app.service.UDPService;
import master.ds.app.service.VPNService;
import prefs.TrafficHistory;

// Each job of the main screen, driven as a user would. Every hidden string is "" (StringDecoder decodes nothing):
// where one cuts a job, the test says so and asserts the path it gives.
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    ActivityController<OpenVPNClient> controller;
    OpenVPNClient activity;

    @Before
    public void setUp() {
        resetStatics();
        controller = Robolectric.buildActivity(OpenVPNClient.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        resetStatics();
    }

    public static void resetStatics() {
        PrefsManager.instance = null;
        TrafficStats.instance = null;
        TrafficStats.totalUp = 0L;
        TrafficStats.totalDown = 0L;
        Notifier.level = ConnectionState.DISCONNECTED;
        Notifier.totalSent = 0;
        Notifier.totalReceived = 0;
        Notifier.listeners.clear();
        Notifier.stateListeners.clear();
        UDPService.running = false;
        TrafficHistory.enabled = false;
    }

    // The graph's redraw fails on its hidden colours once connected; it has a test of its own.
    void removeGraph() {
        activity.getFragmentManager().beginTransaction().remove(activity.getFragmentManager().findFragmentById(R.id.graph_fragment)).commitNow();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void addServers(String... names) throws Exception {
        for (String name : names) {
            // the name sits under the hidden key "", as the network row reads it
            activity.networks.add(new JSONObject().put("", name));
            activity.servers.add(new String[]{name});
        }
        activity.networkAdapter.notifyDataSetChanged();
        activity.serverAdapter.notifyDataSetChanged();
    }

    @Test
    public void mainScreenShows() {
        assertEquals("Disconnected", activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_button).getVisibility());
        assertSame(activity.networkAdapter, activity.serverSpinner.getAdapter());
        assertEquals(View.GONE, activity.featureLayout.getVisibility());
        assertEquals(1, Notifier.stateListeners.size());
        assertEquals(1, Notifier.listeners.size());
    }

    @Test
    public void networkRowsShowNameAndIconWhileServerRowsStopAtTheirHiddenColour() throws Exception {
        addServers("Etisalat Social");
        FrameLayout parent = new FrameLayout(activity);
        View row = activity.networkAdapter.getView(0, null, parent);
        // "name".split("") keeps the first letter; every network contains "", so the first icon is taken
        assertEquals("E", ((TextView) row.findViewById(R.id.network_textview)).getText().toString());
        assertEquals("Etisalat Social", ((TextView) row.findViewById(R.id.networks)).getText().toString());
        assertEquals(R.drawable.ic_data, shadowOf(((ImageView) row.findViewById(R.id.network_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(1, activity.serverAdapter.getCount());
        assertEquals("Etisalat Social", ((String[]) activity.serverAdapter.getItem(0))[0]);
        // Color.parseColor("") of the type label throws
        assertThrows(RuntimeException.class, () -> activity.serverAdapter.getView(0, null, parent));
    }

    @Test
    public void choosingAServerStoresItAndShowsExtraOptionsForTheSecond() throws Exception {
        addServers("alpha.example", "beta.example");
        activity.serverSpinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, activity.extraOptionsView.getVisibility());
        // position and server share the hidden key "": the server, stored last, stands
        assertEquals("beta.example", activity.prefsManager.getServer());
        activity.serverSpinner.setSelection(0);
        idle();
        assertEquals(View.GONE, activity.extraOptionsView.getVisibility());
    }

    @Test
    public void modeSwitchSwapsTheListsAndStoresTheMode() {
        activity.modeSwitch.performClick();
        assertTrue(activity.prefsManager.isUdpMode());
        assertSame(activity.serverAdapter, activity.serverSpinner.getAdapter());
        activity.modeSwitch.performClick();
        assertFalse(activity.prefsManager.isUdpMode());
        assertSame(activity.networkAdapter, activity.serverSpinner.getAdapter());
    }

    @Test
    public void sslWebsocketShowsItsOptions() {
        activity.<android.widget.RadioButton>findViewById(R.id.ssl_websocket_btn).performClick();
        assertEquals(View.VISIBLE, activity.websocketOptions.getVisibility());
        assertEquals(2, activity.prefs.getInt("", -1));
        activity.<android.widget.RadioButton>findViewById(R.id.ssl_btn).performClick();
        assertEquals(View.GONE, activity.websocketOptions.getVisibility());
        assertEquals(0, activity.prefs.getInt("", -1));
    }

    @Test
    public void connectAsksForTheVpnPermissionThenStartsTheServiceOfTheMode() {
        Intent permission = new Intent("android.net.vpn.PERMISSION");
        ShadowVpnService.setPrepareResult(permission);
        activity.modeSwitch.performClick();
        activity.findViewById(R.id.connect_button).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(permission.getAction(), asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(UDPService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        ShadowVpnService.setPrepareResult(null);
        activity.modeSwitch.performClick();
        activity.findViewById(R.id.connect_button).performClick();
        assertEquals(VPNService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void connectWhileRunningAsksThenDisconnects() {
        UDPService.running = true;
        activity.findViewById(R.id.connect_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idle();
        assertEquals(VPNService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // the toast's text is hidden
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    Intent connect(boolean udpMode) {
        ShadowVpnService.setPrepareResult(null);
        if (udpMode) {
            activity.modeSwitch.performClick();
        }
        activity.findViewById(R.id.connect_button).performClick();
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    @Test
    public void udpModeStartsUntilItsHiddenNotificationNameAndStops() {
        Intent intent = connect(true);
        UDPService service = Robolectric.buildService(UDPService.class, intent).create().get();
        // getSystemService("") gives no notification manager: the start stops at the notification channel
        assertNull(service.notificationManager);
        assertThrows(NullPointerException.class, () -> service.onStartCommand(intent, 0, 1));
        service.statsThread.interrupt();
        assertTrue(UDPService.running);
        assertTrue(TrafficHistory.enabled);
        assertEquals("Connecting", activity.statusText.getText().toString());
        // its state message is hidden, so the screen reconnects: it stops the service and, as one still runs, asks to disconnect
        assertEquals(UDPService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // stopping reports the disconnect, then meets the same missing manager
        assertThrows(NullPointerException.class, service::stopVpn);
        assertFalse(UDPService.running);
        assertEquals("Disconnected", activity.statusText.getText().toString());
    }

    @Test
    public void vpnModeReportsItsStatesUntilItsHiddenChannelName() {
        Intent intent = connect(false);
        VPNService service = Robolectric.buildService(VPNService.class, intent).create().get();
        assertThrows(NullPointerException.class, () -> service.onStartCommand(intent, 0, 1));
        service.statsThread.interrupt();
        assertEquals("Waiting", activity.statusText.getText().toString());
        assertTrue(Notifier.listeners.contains(service.statsListener));
        assertTrue(TrafficHistory.enabled);
        assertEquals("Connected", service.getStateText(ConnectionState.CONNECTED));
        assertTrue(VPNService.connected);
        assertEquals("Disconnected", service.getStateText(ConnectionState.DISCONNECTED));
        assertEquals("Connecting", service.getStateText(ConnectionState.STOPPED));
        assertFalse(VPNService.connected);
    }

    @Test
    public void eachStateSetsTextColourAndProgress() {
        removeGraph();
        Notifier.show("WAITING", "waiting", 0, ConnectionState.WAITING);
        idle();
        assertEquals("Waiting", activity.statusText.getText().toString());
        assertEquals(30f, activity.progressBar.progress, 0f);
        assertFalse(activity.modeSwitch.isEnabled());
        Notifier.show("CONNECTING", "connecting", 0, ConnectionState.CONNECTING);
        idle();
        assertEquals("Connecting", activity.statusText.getText().toString());
        assertEquals(55f, activity.progressBar.progress, 0f);
        Notifier.show("CONNECTED", "connected", 0, ConnectionState.CONNECTED);
        idle();
        assertEquals("Connected", activity.statusText.getText().toString());
        assertEquals(100f, activity.progressBar.progress, 0f);
        assertEquals(activity.getColor(R.color.master_stop_bg), activity.progressBar.color);
        assertNotNull(activity.timer);
        Notifier.show("STOPPED", "stopped", 0, ConnectionState.STOPPED);
        idle();
        assertEquals("Disconnected", activity.statusText.getText().toString());
        assertEquals(0f, activity.progressBar.progress, 0f);
        assertEquals(activity.getColor(R.color.master_start_bg), activity.statusText.getCurrentTextColor());
        assertTrue(activity.modeSwitch.isEnabled());
    }

    @Test
    public void anEmptyStateMessageReconnects() {
        // the reconnect message is hidden, so an empty message matches it
        Notifier.show("DISCONNECTED", "", 0, ConnectionState.DISCONNECTED);
        idle();
        assertEquals(VPNService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(OpenVPNClient.VPN_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void timerAndTrafficShowWhileConnected() {
        removeGraph();
        activity.durationText.setText("before");
        Notifier.level = ConnectionState.CONNECTED;
        new ConnectionTimerTask(activity).run();
        idle();
        // the duration's format is hidden: it formats to ""
        assertEquals("", activity.durationText.getText().toString());
        Notifier.updateStats(1536, 2 * 1024 * 1024);
        idle();
        assertEquals("1.5 KB", activity.sentText.getText().toString());
        assertEquals("2.0 MB", activity.receivedText.getText().toString());
        assertEquals(1536L, (long) TrafficStats.totalUp);

        activity.modeSwitch.performClick();
        TrafficStats.getInstance().tracker.addSent(512);
        Notifier.updateStats(1, 1);
        idle();
        assertEquals("512 B", activity.sentText.getText().toString());
    }

    @Test
    public void graphIsSetUpFromTheHistoryAndRedrawnWhileConnected() throws Exception {
        TrafficHistory.init();
        TrafficHistory.sentHistory.set(0, 2048L);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(OpenVPNClient.class).setup();
        activity = controller.get();
        GraphFragment graph = (GraphFragment) activity.getFragmentManager().findFragmentById(R.id.graph_fragment);
        assertTrue(graph.dataReady);
        assertEquals(TrafficHistory.WINDOW, graph.primaryEntries.size());
        assertEquals(2, graph.chart.getData().mDataSets.size());
        // the series colours are hidden: Color.parseColor("") throws once the update task redraws
        Notifier.level = ConnectionState.CONNECTED;
        StringIndexOutOfBoundsException redraw = null;
        for (int i = 0; i < 200 && redraw == null; i++) {
            Thread.sleep(50);
            try {
                idle();
            } catch (StringIndexOutOfBoundsException e) {
                redraw = e;
            }
        }
        assertNotNull(redraw);
    }

    @Test
    public void importPicksAFileAndReloadsTheLists() throws Exception {
        addServers("old");
        shadowOf(activity).clickMenuItem(R.id.menu_import);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // the picker's action and type are hidden
        assertEquals("", picker.intent.getAction());
        assertEquals(12, picker.requestCode);
        File picked = File.createTempFile("config", ".zip");
        Files.writeString(picked.toPath(), "{}");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the config's name is hidden: it names the files folder itself, so the copy fails and nothing loads
        assertNull(activity.loadJson());
        assertEquals(0, activity.servers.size());
        assertEquals(0, activity.networkAdapter.getCount());
    }

    @Test
    public void accountSavesBothFieldsAndOffersToClearData() {
        shadowOf(activity).clickMenuItem(R.id.menu_account);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.account_user)).setText("user1");
        ((EditText) dialog.findViewById(R.id.account_password)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // both go under the hidden key "": the second one stands
        assertEquals("secret", activity.prefs.getString("", null));

        shadowOf(activity).clickMenuItem(R.id.menu_account);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // its buttons' words are hidden, so they don't show; the clear listener meets getSystemService("") == null and does nothing
        assertEquals(View.GONE, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        new app.json.ClearDataOnClickListener(activity).onClick(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void featureAcceptShowsAndDeclineHides() {
        shadowOf(activity).clickMenuItem(R.id.menu_feature);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.feature_accept).performClick();
        assertEquals(View.VISIBLE, activity.featureLayout.getVisibility());
        assertTrue(activity.prefs.getBoolean("", false));
        assertFalse(dialog.isShowing());
        shadowOf(activity).clickMenuItem(R.id.menu_feature);
        ShadowDialog.getLatestDialog().findViewById(R.id.feature_decline).performClick();
        assertEquals(View.GONE, activity.featureLayout.getVisibility());
        assertFalse(activity.prefs.getBoolean("", true));
    }

    @Test
    public void backAsksThenGoesHome() {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // action and category are hidden
        assertEquals("", home.getAction());
        assertTrue(home.hasCategory(""));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void killSwitchBlocksTheAppWhenTheServerSaysSo() throws Exception {
        HttpServer server = FlagServer.start(18765);
        try {
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(OpenVPNClient.class).setup();
            AlertDialog alert = null;
            for (int i = 0; i < 100 && alert == null; i++) {
                Thread.sleep(50);
                idle();
                alert = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertTrue(alert.isShowing());
            assertEquals("This version is no longer allowed to run.", shadowOf(alert).getMessage().toString());
            assertFalse(shadowOf(alert).isCancelable());
            // its button's word is hidden, so no button shows: the app stays blocked (KillAppOnClickListener is not clicked)
            assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
