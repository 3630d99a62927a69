/*
 * Builds a VPN tunnel on Android and keeps a foreground notification showing its traffic. Each
 * start command posts the notification and restarts a once-per-second stats thread and a probe
 * thread. It then tears down any earlier tunnel and hands route setup to a background thread. That
 * thread resolves the configured server, builds two sets of route blocks by flag, establishes the
 * interface, and launches a DNS proxy and a tunnel worker configured with the same local address
 * and port. The stats thread feeds counters into the shared tracker, Notifier and the rolling
 * history, and refreshes the notification text; stopVpn undoes all of this and is also called from
 * onDestroy.
 */
package master.ds.app.service;

import strings.StringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import dev.master.extraplus.vpn.R;

import app.melrevex.CidrSet;
import app.melrevex.PdnsdRunner;
import melrevex.AddressPicker;
import melrevex.TunnelRunner;

import app.probe.DnsProbeThread;

import app.prefs.PrefsManager;
import prefs.TrafficHistory;
import app.prefs.TrafficStats;

import buildinfo.ConnectionState;
import buildinfo.IpAddressEntry;
import buildinfo.Notifier;

import listeners.ServiceHolder;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import master.ds.app.activities.OpenVPNClient;

public class UDPService extends VpnService {

    /**
     * Its hash is the notification id for startForeground and for every later notify, so updates
     * replace the same notification.
     */
    public static final String CHANNEL_ID = StringDecoder.decode("", "");
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    /**
     * Monotonic time since boot, set on each start; static, so it is not tied to one service
     * instance.
     */
    public static long startTime;
    /**
     * Shared with the TrafficStats singleton; taken under the singleton's lock in onCreate and
     * read under the tracker's own lock in updateNotification.
     */
    public TrafficStats.TrafficTracker stats;
    public DnsProbeThread monitorThread;
    public PdnsdRunner dnsProxy;
    public TunnelRunner tunnelWorker;
    public Thread connectThread;
    public ParcelFileDescriptor tunInterface;
    /**
     * Rebuilt on each connect attempt and cleared again once the tunnel is up.
     */
    public CidrSet routes;
    public AddressPicker.AddressInfo tunAddress;
    public Thread statsThread;

    /**
     * Set on each start and cleared by stopVpn, which uses it so the disconnected state is
     * reported once per run.
     */
    public static boolean running = false;

    /**
     * Has no methods; it is returned to every binding other than the system VPN interface.
     */
    public class LocalBinder extends Binder { }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
        TrafficStats monitor = TrafficStats.getInstance();
        synchronized (monitor) {
            this.stats = monitor.tracker;
        }
        routes = new CidrSet();
    }

    @Override
    public void onDestroy() {
        stopVpn();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting a sticky service; nothing is rebuilt
        // then, and START_STICKY keeps that restart policy.
        if (intent == null) {
            return START_STICKY;
        }
        running = true;
        Notifier.show(StringDecoder.decode("", ""), StringDecoder.decode("", ""), R.string.app_name, ConnectionState.CONNECTING);
        startTime = SystemClock.elapsedRealtime();
        // Interrupting the previous stats thread makes its wait throw, so only one updater keeps
        // refreshing the notification.
        if (statsThread != null) statsThread.interrupt();
        statsThread = new Thread(new StatsUpdater(startId));
        statsThread.start();

        if (!TrafficHistory.enabled) {
            TrafficHistory.init();
        }

        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_small_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(StringDecoder.decode("", ""))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLocalOnly(true)
                .setCategory(StringDecoder.decode("", ""))
                .setUsesChronometer(true);

        Intent closeIntent = new Intent(this, OpenVPNClient.class);
        closeIntent.addCategory(StringDecoder.decode("", ""));
        closeIntent.setAction(StringDecoder.decode("", ""));
        closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0. Android 12 and
        // later also require an explicit mutability flag.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent closeActivity = PendingIntent.getActivity(this, 0, closeIntent, flag);
        notificationBuilder.setContentIntent(closeActivity);

        // Create notification channel on Android O+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = CHANNEL_ID;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, getClass().getName(),
                            NotificationManager.IMPORTANCE_LOW);
            // Low importance keeps the channel silent; creating the same channel id again on a
            // later start does not add a second channel.
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channelId);
        }

        // Runs before the background work starts, so the service is already in the foreground
        // while the tunnel is being set up.
        startForeground(CHANNEL_ID.hashCode(), notificationBuilder.build());

        if (monitorThread != null) monitorThread.interrupt();
        monitorThread = new DnsProbeThread(this, this);
        monitorThread.start();

        if (connectThread != null) {
            connectThread.interrupt();
        }
        // the tunnel of an earlier start is replaced by this one's
        if (tunnelWorker != null) tunnelWorker.interrupt();
        if (dnsProxy != null) dnsProxy.interrupt();
        // The old descriptor is closed before a new one is established; close errors are ignored
        // because the descriptor is being discarded.
        if (tunInterface != null) {
            try {
                tunInterface.close();
            } catch (IOException e) {
            }
        }
        // Runs off the main thread because name resolution and establish can block.
        connectThread = new Thread(new Runnable() {
            public void run() {
                Locale defaultLocale = Locale.getDefault();
                    try {
                        String[] dnsServers = {StringDecoder.decode("", ""), StringDecoder.decode("", "")};

                        PrefsManager preferences = new PrefsManager(UDPService.this);

                        String proxyAddress = preferences.getServer();
                        try {
                            // The first IPv4 address wins. If none is returned, ipv4Address stays
                            // null and getHostAddress throws a NullPointerException, which the
                            // outer catch logs, ending this attempt. If the name cannot be
                            // resolved, proxyAddress keeps the configured value.
                            InetAddress[] addresses = InetAddress.getAllByName(proxyAddress);
                            Inet4Address ipv4Address = null;

                            for (InetAddress address : addresses) {
                                if (address instanceof Inet4Address) {
                                    ipv4Address = (Inet4Address) address;
                                    break;
                                }
                            }
                            proxyAddress = ipv4Address.getHostAddress();
                        } catch (UnknownHostException e) {
                        }

                        // Each entry becomes a /32 block with flag false, like the /8 block and
                        // the gateway subnet added later; the /0 block and the DNS servers get
                        // flag true.
                        String[] localRoutes = {proxyAddress, StringDecoder.decode("", ""), StringDecoder.decode("", "")};
                        StringBuilder allowedNetworkList = new StringBuilder(StringDecoder.decode("", ""));
                        StringBuilder deniedNetworkList = new StringBuilder(StringDecoder.decode("", ""));

                        // Clearing first drops blocks left over from an attempt that failed before
                        // reaching its own clear.
                        routes.blocks.clear();
                        tunAddress = AddressPicker.create();
                        for (String address : localRoutes) {
                            routes.blocks.add(new CidrSet.CidrBlock(new IpAddressEntry(address, 32, 1), false));
                        }

                        // The default locale is swapped while route strings are formatted and the
                        // builder is configured; the finally block restores the saved locale
                        // whether the attempt succeeds or throws.
                        Locale.setDefault(new Locale(StringDecoder.decode("", "")));

                        Builder builder = new Builder();
                        builder.addAddress(tunAddress.address, tunAddress.prefixLength);

                        routes.blocks.add(new CidrSet.CidrBlock(new IpAddressEntry(StringDecoder.decode("", ""), 0, 1), true));

                        routes.blocks.add(new CidrSet.CidrBlock(new IpAddressEntry(StringDecoder.decode("", ""), 8, 1), false));
                        routes.blocks.add(new CidrSet.CidrBlock(
                                new IpAddressEntry(tunAddress.gateway, tunAddress.prefixLength, 1), false));

                        // Add the DNS servers to the routing table
                        for (String dnsServer : dnsServers) {
                            try {
                                routes.blocks.add(new CidrSet.CidrBlock(new IpAddressEntry(dnsServer, 32, 1), true));
                            } catch (IllegalArgumentException e) {
                                log(String.format(StringDecoder.decode("", ""),
                                        dnsServer, e.getLocalizedMessage()));
                            }
                        }

                        // Matches the MTU of 1500 given to TunnelRunner below.
                        builder.setMtu(1500);

                        for (CidrSet.CidrBlock cidr : routes.getBlocksWithFlag(true)) {
                            allowedNetworkList.append(String.format(StringDecoder.decode("", ""),
                                    cidr.toDottedString(), cidr.prefixLength));
                            allowedNetworkList.append(StringDecoder.decode("", ""));
                        }
                        // Removes the last occurrence of the separator, the one appended after the
                        // final block. Blocks with flag true always exist here because the /0
                        // block was added above.
                        allowedNetworkList.deleteCharAt(allowedNetworkList.lastIndexOf(StringDecoder.decode("", "")));

                        for (CidrSet.CidrBlock cidr : routes.getBlocksWithFlag(false)) {
                            deniedNetworkList.append(String.format(StringDecoder.decode("", ""),
                                    cidr.toDottedString(), cidr.prefixLength));
                            deniedNetworkList.append(StringDecoder.decode("", ""));
                        }
                        // The local routes added above guarantee at least one block with flag
                        // false, so a trailing separator exists to remove.
                        deniedNetworkList.deleteCharAt(deniedNetworkList.lastIndexOf(StringDecoder.decode("", "")));

                        log(allowedNetworkList.toString());
                        log(deniedNetworkList.toString());

                        // Routes inside this block are only logged, not added
                        CidrSet.CidrBlock ipv6DefaultRoute = new CidrSet.CidrBlock(
                                new IpAddressEntry(StringDecoder.decode("", ""), 3, 1),
                                true
                        );

                        // Only blocks returned by mergeAndCollect reach the builder. A block the
                        // builder rejects with IllegalArgumentException is logged, and the loop
                        // moves on to the next one.
                        for (CidrSet.CidrBlock cidr : routes.mergeAndCollect()) {
                            try {
                                if (ipv6DefaultRoute.contains(cidr)) {
                                    log(StringDecoder.decode("", "") + cidr.toString());
                                    continue;
                                }
                                builder.addRoute(cidr.toDottedString(), cidr.prefixLength);
                            } catch (IllegalArgumentException e) {
                                 log(StringDecoder.decode("", "") + cidr + " " + e.getLocalizedMessage());
                            }
                        }

                        // The session name is what the system shows for this VPN in its own
                        // dialogs and notifications.
                        builder.setSession(getString(R.string.app_name));

                        // Create a new interface using the builder and save the parameters.
                        tunInterface = builder.establish();

                        // establish returns null when the app is not prepared for VPN, for example
                        // if consent is missing or revoked; nothing else is started then.
                        if (tunInterface == null) {
                            log(StringDecoder.decode("", ""));
                        } else {
                            // The same port goes to the DNS proxy and into socksServerString for
                            // the tunnel worker, so both workers get one local address and port.
                            int proxyPort = AddressPicker.randomPort(8091, 10);
                            String socksServerString =
                                    String.format(StringDecoder.decode("", ""), tunAddress.address, proxyPort);

                                dnsProxy = new PdnsdRunner(UDPService.this,
                                        dnsServers, 53, tunAddress.address, proxyPort);

                                // Each worker gets its own ServiceHolder wrapping this service as
                                // its listener.
                                dnsProxy.listener = new ServiceHolder(UDPService.this);
                                dnsProxy.start();

                                tunnelWorker =
                                        new TunnelRunner(UDPService.this, tunInterface,
                                                1500, tunAddress.peerAddress, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), StringDecoder.decode("", ""), socksServerString, true);

                                tunnelWorker.listener = new ServiceHolder(UDPService.this);
                                tunnelWorker.start();

                                log(StringDecoder.decode("", ""));

                            // Cleared only after success; a failed attempt keeps its blocks until
                            // the next start clears them at the top.
                            routes.blocks.clear();
                        }
                    }
                    catch (Exception e) {
                        // Any failure in route setup or worker startup lands here and is only
                        // logged; the foreground notification stays up.
                        log(StringDecoder.decode("", "") + e);
                    } finally {
                        Locale.setDefault(defaultLocale);
                    }
            }

        }, StringDecoder.decode("", ""));

        connectThread.start();

        return START_STICKY;
    }

    public final void log(String toAppend) {
        Log.d(StringDecoder.decode("", ""), toAppend);
    }

    /**
     * Can be called more than once: each reference is checked before use, and the running flag
     * limits the disconnected report to the first call.
     */
    public void stopVpn() {
        if (running) {
            running = false;
            Notifier.show(StringDecoder.decode("", ""), StringDecoder.decode("", ""), R.string.app_name, ConnectionState.DISCONNECTED);
        }
        if (monitorThread != null) monitorThread.interrupt();
        monitorThread = null;

        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }

        // Only live workers are interrupted, but the references are dropped either way, so the
        // next start creates fresh ones.
        if (tunnelWorker != null && tunnelWorker.isAlive()) {
            tunnelWorker.interrupt();
        }
        tunnelWorker = null;
        if (dnsProxy != null && dnsProxy.isAlive()) {
            dnsProxy.interrupt();
        }
        dnsProxy = null;

        if (tunInterface != null) {
            try {
                log(StringDecoder.decode("", ""));
                tunInterface.close();
            } catch (IOException e) {
            }
        }
        notificationManager.cancelAll();
        // With the builder null, a stats tick that is still running skips the notify step in
        // updateNotification.
        notificationBuilder = null;
        if (statsThread!=null) statsThread.interrupt();

        // stopForeground(true) removes the foreground notification and stopSelf ends the service.
        stopForeground(true);
        stopSelf();
    }

    public class StatsUpdater implements Runnable {
        /**
         * The startId argument is ignored.
         */
        public StatsUpdater(int startId){}

        @Override
        public void run() {
            // The loop waits on this runnable's own monitor, which nothing notifies, so wait(1000)
            // acts as a one-second sleep that an interrupt cuts short.
            synchronized (this) {
                while (UDPService.this.statsThread.getName() != StringDecoder.decode("", "")) {
                    updateNotification();
                    try
                    {
                        this.wait(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        // Interrupted by stopVpn or by a new start
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reads a counter pair, with sent at index 0 and received at index 1. The tracker gets the
     * values divided by 5 and by 12, while Notifier and the history get them unchanged. Any
     * exception, including a list shorter than two, abandons this tick silently; the next tick
     * tries again.
     */
    public void updateNotification() {
        try {
            ArrayList<Long> stats = StringDecoder.readTrafficStats();
                Long sent = stats.get(0);
                Long received = stats.get(1);
                this.stats.addSent(sent / 5);
                this.stats.addReceived(received / 12);
                Notifier.updateStats(sent, received);
                recordStats(sent, received);

            if (notificationBuilder != null && Notifier.isActive()) {
                TrafficStats.TrafficTracker tracker = this.stats;
                long receivedBytes;
                // Each long total is read under the tracker's lock, so a concurrent add cannot
                // give a torn 64-bit value.
                synchronized (tracker) {
                    receivedBytes = tracker.receivedBytes;
                }
                long sentBytes;
                synchronized (tracker) {
                    sentBytes = tracker.sentBytes;
                }
                notificationBuilder.setContentText(
                        String.format(StringDecoder.decode("", ""),
                                tracker.formatBytes(receivedBytes, false),
                                tracker.formatBytes(sentBytes, false)));
                notificationManager.notify(CHANNEL_ID.hashCode(), notificationBuilder.build());
            }
        } catch (Exception exception) {
            return;
        }
    }
    /**
     * Keeps each history list at a constant length by dropping its oldest entry and appending the
     * newest. lastSent and lastReceived are set even when history is disabled. If a list is empty,
     * remove(0) throws and the exception is caught here, so nothing is appended on that tick.
     */
    public final void recordStats(Long sent, Long received) {
        try {
            TrafficHistory.lastSent = sent;
            TrafficHistory.lastReceived = received;
            if (TrafficHistory.enabled) {
                TrafficHistory.sentHistory.remove(0);
                TrafficHistory.receivedHistory.remove(0);
                TrafficHistory.sentHistory.add(sent);
                TrafficHistory.receivedHistory.add(received);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bindings with the VpnService interface action go to the platform so the system can
        // manage the VPN; every other binding gets a LocalBinder.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return new LocalBinder();
    }


}
