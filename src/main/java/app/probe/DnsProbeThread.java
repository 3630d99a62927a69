/*
 * Resolves the configured server to an IPv4 address and writes a one-line config for a native
 * client from that address, the account address and token, and fixed values. It then runs the
 * client and reads its merged output. A line with one marker shows a connected notification and
 * sends an HTTP request with the account details, a secure setting and the device model.
 * ProbeResultHandler and ErrorHandler get the reply. Other markers start a RetryTask. interrupt
 * stops both readers, destroys the process and deletes the config file.
 */
package app.probe;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.android.volley.toolbox.StringRequest;

import buildinfo.ConnectionState;
import buildinfo.Notifier;
import dev.master.extraplus.vpn.R;
import master.ds.app.service.UDPService;
import requests.RequestQueueHolder;
import strings.StringDecoder;
import app.prefs.OutputPumpThread;
import app.prefs.PrefsManager;

import java.io.File;
import java.io.PrintWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsProbeThread extends Thread {

    public Process process;
    public PrefsManager prefsManager;
    public OutputPumpThread inputReader;
    public OutputPumpThread errorReader;
    public Context context;
    public UDPService udpService;
    /**
     * The File written by run, whose local String of the same name holds the file's text.
     */
    public File configFile;

    public DnsProbeThread(Context context, UDPService udpService) {
        this.context = context;
        this.udpService = udpService;
        this.prefsManager = new PrefsManager(context);
    }

    /**
     * Each field is cleared after it is stopped, so a repeated call only deletes the file again if
     * it has been recreated.
     */
    @Override
    public void interrupt() {
        if (this.inputReader != null) {
            this.inputReader.stopped = true;
            this.inputReader.interrupt();
            this.inputReader = null;
        }
        if (this.errorReader != null) {
            this.errorReader.stopped = true;
            this.errorReader.interrupt();
            this.errorReader = null;
        }
        if (this.process != null) {
            this.process.destroy();
            this.process = null;
        }
        if (this.configFile != null && this.configFile.exists()) {
            this.configFile.delete();
        }
        super.interrupt();
    }

    @Override
    public void run() {
        String name = this.prefsManager.getServer();
        // If resolution fails the array stays empty, and the loop below finds no address.
        InetAddress[] names = new InetAddress[0];
        try {
            names = InetAddress.getAllByName(name);
        } catch (UnknownHostException ignored) {}
        try {
            Inet4Address ipv4 = null;
            for(InetAddress address : names) {
                if (address instanceof Inet4Address) {
                    ipv4 = (Inet4Address) address;
                    break;
                }
            }
            // Fails when no IPv4 address was resolved; the host name is kept then
            name = ipv4.getHostAddress();
        } catch (Exception e) {
            // A retry starts on a new thread only when the exception text has a marker, and this
            // thread still goes on with the original host name.
            String message = String.valueOf(e);
            if (message.contains(StringDecoder.decode("", ""))) {
                new Thread(new RetryTask(this)).start();
            }
        }
        String address = name + StringDecoder.decode("", "");
        String port = StringDecoder.decode("", "");
        String timeout = "";
        try {
            // Two and a half times the port value with integer division, so 40 gives 100 and 41
            // gives 102. A non-numeric value leaves the timeout empty.
            timeout = String.valueOf(Integer.parseInt(port) * 5 / 2);
        } catch (NumberFormatException ignored) {}
        String token = StringDecoder.decode("", "");
        String configFile = String.format(
                StringDecoder.decode("", ""), address, StringDecoder.decode("", ""),
                prefsManager.getAddress() + StringDecoder.decode("", "") + prefsManager.getToken(),
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                token, "", port, timeout);
        this.configFile = new File(context.getFilesDir().getPath(), StringDecoder.decode("", ""));
        // Newlines are removed so the config is written as one line, and println adds a single
        // line break.
        configFile = configFile.replace("\n","");

        boolean writeSuccess = true;
        try {
            PrintWriter pw = new PrintWriter(this.configFile);
            pw.println(configFile);
            pw.flush();
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
            writeSuccess = false;
        }
        // If the write failed, interrupt() tidies up and no process is started.
        if (!writeSuccess) {
            this.interrupt();
            return;
        }
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        String appExecutablePath = StringDecoder.decode("", "");
        File appExecutable = new File(nativeLibraryDir, appExecutablePath);
        // Passing an array keeps each path as one argument even when it contains spaces.
        String[] command = new String[]{
                appExecutable.getAbsolutePath(),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                this.configFile.getAbsolutePath()
        };

        OutputPumpThread.OutputListener outputHandler = new OutputPumpThread.OutputListener() {
            @Override
            public void onLine(String line) {
                if (line.contains(StringDecoder.decode("", ""))) {
                    Notifier.show(StringDecoder.decode("", ""), StringDecoder.decode("", ""), R.string.app_name, ConnectionState.CONNECTED);
                    String url = String.format(StringDecoder.decode("", ""),
                            prefsManager.getAddress(),
                            prefsManager.getToken(),
                            Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("", "")),
                            Build.MODEL);
                    StringRequest textRequest = new StringRequest(url, new ProbeResultHandler(DnsProbeThread.this), new ErrorHandler(DnsProbeThread.this));
                    RequestQueueHolder.getInstance(context).add(textRequest);

                } else if (!line.contains(StringDecoder.decode("", "")) && !line.contains(StringDecoder.decode("", ""))) {
                    // Only lines that have neither of the two markers above but do have this one
                    // start a retry.
                    if (line.contains(StringDecoder.decode("", ""))) {
                        Thread thread = new Thread(new RetryTask(DnsProbeThread.this));
                        thread.start();
                    } else {
                        line.contains(StringDecoder.decode("", ""));
                    }
                }

            }
        };
        try {
            ProcessBuilder builder = new ProcessBuilder();
            process = builder
                .command(command)
                .redirectErrorStream(true)
                .start();
            inputReader = new OutputPumpThread(process.getInputStream(), outputHandler);
            errorReader = new OutputPumpThread(process.getErrorStream(), outputHandler);
            inputReader.stopped = false;
            inputReader.start();
            errorReader.stopped = false;
            errorReader.start();
            // interrupt() makes this throw InterruptedException, which lands in the catch below.
            process.waitFor();
        } catch (Exception e) {
            // interrupt() may have run before the process started, and then it could not destroy it
            Process started = process;
            if (started != null) started.destroy();
        }
    }

}
