/*
 * Exercises the app's service layer under Robolectric: route-set arithmetic, the DNS proxy runner,
 * the probe thread and its retry, stats threads across start and stop, binding, preferences and
 * the crash handler. setUp and tearDown both call MainScreenTest.resetStatics, so static state
 * such as UDPService.running and Notifier.level starts fresh in each test, even though several
 * tests set those statics themselves. Services come from Robolectric.buildService, which runs
 * onCreate before the test touches them.
 */
package master.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import app.melrevex.CidrSet;
import app.melrevex.PdnsdRunner;
import app.prefs.PrefsManager;
import app.probe.DnsProbeThread;
import app.probe.ProbeResultHandler;
import app.probe.RetryTask;
import buildinfo.ConnectionState;
import buildinfo.IpAddressEntry;
import buildinfo.Notifier;
import listeners.ServiceHolder;
import master.ds.app.activities.ExceptionActivity;
import master.ds.app.activities.OpenVPNClient;
import master.ds.app.service.UDPService;
import master.ds.app.service.VPNService;

// The services and the parts under them. Every hidden string is "": where one cuts a job, the test says so.
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Application context, fetched again in setUp for each test.
     */
    Context context;

    @Before
    public void setUp() {
        // Clears statics left by earlier test classes as well, before the context is read.
        MainScreenTest.resetStatics();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        MainScreenTest.resetStatics();
    }

    /**
     * Builds a UDPService and runs its onCreate, then returns the live instance so tests can call
     * lifecycle methods on it directly.
     */
    UDPService udpService() {
        return Robolectric.buildService(UDPService.class).create().get();
    }

    @Test
    public void routesExcludeBlocksFromIncludedOnes() {
        CidrSet routes = new CidrSet();
        routes.blocks.add(new CidrSet.CidrBlock(new IpAddressEntry("0.0.0.0", 0, 1), true));
        routes.blocks.add(new CidrSet.CidrBlock(new IpAddressEntry("10.0.0.0", 8, 1), false));
        routes.blocks.add(new CidrSet.CidrBlock(new IpAddressEntry("8.8.8.8", 32, 1), true));
        // getBlocksWithFlag filters by the flag: two included blocks and one excluded block.
        assertEquals(2, routes.getBlocksWithFlag(true).size());
        assertEquals(1, routes.getBlocksWithFlag(false).size());
        List<String> merged = new ArrayList<>();
        BigInteger covered = BigInteger.ZERO;
        for (CidrSet.CidrBlock block : routes.mergeAndCollect()) {
            merged.add(block.getStart().shiftRight(24) + "/" + block.prefixLength);
            // Adds each block's size, end minus start plus one.
            covered = covered.add(block.getEnd().subtract(block.getStart()).add(BigInteger.ONE));
        }
        // all but 10.0.0.0/8, split into the fewest aligned blocks; 8.8.8.8 lies inside 8.0.0.0/7
        assertEquals(List.of("0/5", "8/7", "11/8", "12/6", "16/4", "32/3", "64/2", "128/1"), merged);
        // 2^32 minus 2^24 is the whole IPv4 space less one /8, so the merged blocks neither
        // overlap nor leave any other gap.
        assertEquals(BigInteger.ONE.shiftLeft(32).subtract(BigInteger.ONE.shiftLeft(24)), covered);
        // The start 2^125 with prefix 3 spans a range that includes a /64 starting ten addresses
        // higher, so contains is true.
        CidrSet.CidrBlock v6 = new CidrSet.CidrBlock(BigInteger.ONE.shiftLeft(125), 3, true, false);
        assertTrue(v6.contains(new CidrSet.CidrBlock(BigInteger.ONE.shiftLeft(125).add(BigInteger.TEN), 64, true, false)));
        // the text formats are hidden: dotted and IPv6 text both format to ""
        assertEquals("", v6.toString());
        assertEquals("", new CidrSet.CidrBlock(new IpAddressEntry("10.1.2.3", 32, 1), true).toDottedString());
    }

    @Test
    public void dnsProxyStopsAtItsHiddenCharsetAndInterrupts() {
        ShadowLog.clear();
        PdnsdRunner runner = new PdnsdRunner(context, new String[]{"1.1.1.1"}, 53, "127.0.0.1", 8091);
        // The listener wraps a UDPService that the runner can report to.
        runner.listener = new ServiceHolder(udpService());
        // run is called on the test thread, not through start, so the failure has already been
        // logged when it returns.
        runner.run();
        // the config template is read with the charset "", which Scanner refuses
        assertTrue(ShadowLog.getLogsForTag("").stream().anyMatch(log -> log.msg.contains("IllegalCharsetNameException")));
        // The config read fails before any process is launched, so process stays null.
        assertNull(runner.process);
        runner.interrupt();
        assertTrue(runner.isInterrupted());
    }

    @Test
    public void probeStopsAtItsHiddenConfigNameAndItsReplyStopsTheService() throws Exception {
        UDPService service = udpService();
        // The probe reads its server from preferences.
        new PrefsManager(context).setServer("localhost");
        DnsProbeThread probe = new DnsProbeThread(context, service);
        probe.start();
        // Waits at most five seconds so a hanging probe cannot block the test.
        probe.join(5000);
        // the config's name is hidden: it names the files folder, which can't be written, so no process starts
        assertEquals(context.getFilesDir().getPath(), probe.configFile.getPath());
        assertNull(probe.process);

        // Set by hand so that a stop caused by the replies can be seen.
        UDPService.running = true;
        // A reply that is not JSON leaves the service running.
        new ProbeResultHandler(probe).onResponse("not json");
        assertTrue(UDPService.running);
        // a reply whose hidden field holds the hidden value stops the service (stopVpn ends at the missing notification manager)
        new ProbeResultHandler(probe).onResponse("{\"\": \"\"}");
        assertFalse(UDPService.running);
        // Stopping the service records DISCONNECTED in Notifier.level.
        assertEquals(ConnectionState.DISCONNECTED, Notifier.level);
    }

    @Test
    public void probeRetryReplacesTheProbeOnlyWhileTheServiceRuns() throws Exception {
        UDPService service = udpService();
        DnsProbeThread probe = new DnsProbeThread(context, service);
        // RetryTask swaps the service's monitorThread, so it must point at the probe first.
        service.monitorThread = probe;
        // running is false after resetStatics, so the retry leaves the probe in place.
        new RetryTask(probe).run();
        assertSame(probe, service.monitorThread);
        UDPService.running = true;
        // While the service runs, the retry installs a new probe and interrupts the old one.
        new RetryTask(probe).run();
        assertNotSame(probe, service.monitorThread);
        assertTrue(probe.isInterrupted());
        // Clears running and joins the replacement probe for up to five seconds, so it is not left
        // behind for later tests.
        UDPService.running = false;
        service.monitorThread.join(5000);
    }

    @Test
    public void aNewStartEndsTheLastStatsThreadAndAStopEndsTheCurrent() throws Exception {
        Intent intent = new Intent();
        // each start stops at the missing notification manager, after its stats thread has started
        UDPService udp = udpService();
        // onStartCommand throws only after it has set statsThread, so the thread can be read
        // afterwards.
        assertThrows(NullPointerException.class, () -> udp.onStartCommand(intent, 0, 1));
        Thread first = udp.statsThread;
        // A second start has to end the first stats thread; the join and isAlive check confirm
        // that it does.
        assertThrows(NullPointerException.class, () -> udp.onStartCommand(intent, 0, 2));
        first.join(5000);
        assertFalse(first.isAlive());
        // The second thread is interrupted so it does not outlive the test.
        udp.statsThread.interrupt();

        VPNService vpn = Robolectric.buildService(VPNService.class).create().get();
        assertThrows(NullPointerException.class, () -> vpn.onStartCommand(intent, 0, 1));
        first = vpn.statsThread;
        assertThrows(NullPointerException.class, () -> vpn.onStartCommand(intent, 0, 2));
        first.join(5000);
        assertFalse(first.isAlive());
        // onDestroy throws too, but only after it has stopped the current stats thread, as the
        // join that follows shows.
        assertThrows(NullPointerException.class, vpn::onDestroy);
        vpn.statsThread.join(5000);
        assertFalse(vpn.statsThread.isAlive());
    }

    @Test
    public void theSystemGetsTheVpnBinderAndOthersTheLocalOne() {
        UDPService service = udpService();
        // An intent with VpnService.SERVICE_INTERFACE gets the binder from the VpnService side,
        // not LocalBinder.
        IBinder system = service.onBind(new Intent(VpnService.SERVICE_INTERFACE));
        assertNotNull(system);
        assertFalse(system instanceof UDPService.LocalBinder);
        // Any other intent gets the service's own LocalBinder.
        assertTrue(service.onBind(new Intent()) instanceof UDPService.LocalBinder);
    }

    @Test
    public void preferencesKeepValuesAndGiveDefaultsForThoseThatDoNotParse() {
        PrefsManager prefs = new PrefsManager(context);
        prefs.setCount(5);
        assertEquals(5, prefs.getCount());
        // every key is the hidden "": each value replaces the last
        prefs.setServer("host");
        assertEquals("host", prefs.getServer());
        assertEquals(0, prefs.getCount());
        // "host" does not read as a boolean either, so UDP mode is off.
        assertFalse(prefs.isUdpMode());
        prefs.setUdpMode(true);
        assertTrue(prefs.isUdpMode());
        assertEquals(3L, PrefsManager.prefs.getLong("", 3L));
        // The value is stored as the string "true" in the default preferences file, which is named
        // after the package with "_preferences" appended.
        assertEquals("true", context.getSharedPreferences(context.getPackageName() + "_preferences", 0).getString("", null));
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashScreen() {
        // The activity installs its own default handler, and the finally block puts the earlier
        // one back so that handler does not leak into other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            ActivityController<OpenVPNClient> controller = Robolectric.buildActivity(OpenVPNClient.class).setup();
            OpenVPNClient activity = controller.get();
            // Calls the handler directly with the current thread instead of throwing.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // The handler's response is an intent that starts ExceptionActivity.
            Intent crash = shadowOf(activity).getNextStartedActivity();
            assertEquals(ExceptionActivity.class.getName(), crash.getComponent().getClassName());
            ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, crash).setup().get();
            // The trace is the first child at three ViewGroup levels below the content view.
            TextView trace = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                    screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
            assertTrue(trace.getText().toString().contains("IllegalStateException: boom"));
            // Runs the activity through the rest of its lifecycle before the handler is restored.
            controller.pause().stop().destroy();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
