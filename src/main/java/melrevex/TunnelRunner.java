package melrevex;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.File;

import app.prefs.OutputPumpThread;
import listeners.ServiceHolder;

// Runs the tunnel binary over the VPN interface, its output going to the service's log.
public class TunnelRunner extends Thread {
    public static final String BINARY = "libtun2socks.so";
    public Context context;
    public ServiceHolder listener;
    public Process process;
    public String[] command;

    public TunnelRunner(Context context, ParcelFileDescriptor tunInterface, int mtu, String router, String netmask,
                        String dnsServer, String udpGateway, String socksServer, boolean transparentDns) {
        this.context = context;
        String binary = new File(context.getApplicationInfo().nativeLibraryDir, BINARY).getAbsolutePath();
        this.command = new String[]{binary, String.valueOf(tunInterface.getFd()), String.valueOf(mtu), router, netmask,
                dnsServer, udpGateway, socksServer, String.valueOf(transparentDns)};
    }

    @Override
    public void run() {
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            new OutputPumpThread(process.getInputStream(), new OutputPumpThread.OutputListener() {
                @Override
                public void onLine(String line) {
                    listener.service.log(line);
                }
            }).start();
            process.waitFor();
        } catch (Exception e) {
            listener.service.log("tunnel stopped: " + e);
        }
        synchronized (this) {
            // an interrupt that came before the process started, or found it cleared, could not destroy it
            if (process != null) {
                process.destroy();
            }
            process = null;
        }
    }

    @Override
    public synchronized void interrupt() {
        super.interrupt();
        if (process != null) {
            process.destroy();
        }
        process = null;
    }
}
