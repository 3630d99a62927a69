/*
 * Runs a native helper binary as a child process on this thread. run fills a raw-resource template
 * with one entry per upstream server, the canonical files directory, the listen address and the
 * port, and writes the result as a config file. It then starts the binary from the app's native
 * library directory with that config and copies its stdout and stderr lines to the debug log until
 * it exits. interrupt and the end of run each destroy the process while holding this object's lock
 * and then set the field to null, so only the first of them finds a process.
 */
package app.melrevex;

import android.content.Context;
import android.util.Log;

import dev.master.extraplus.vpn.R;
import listeners.ServiceHolder;
import strings.StringDecoder;
import app.prefs.OutputPumpThread;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class PdnsdRunner extends Thread {

    public static final String TAG = StringDecoder.decode("", "");
    public static final String ENTRY_FORMAT = StringDecoder.decode("", "");
    public static final String binaryPath;
    public Context context;
    /**
     * Used only through a cast to ServiceHolder, so any other implementation throws
     * ClassCastException.
     */
    public Listener listener;
    public int port;
    public Process process;
    public String localAddress;
    public int timeout;
    public String[] upstreamServers;

    static {
        StringDecoder.decode("", "");
        binaryPath = StringDecoder.decode("", "");
    }

    public interface Listener {
    }

    public PdnsdRunner(Context context, String[] upstreamServers, int timeout, String localAddress, int port) {
        this.context = context;
        this.upstreamServers = upstreamServers;
        this.timeout = timeout;
        this.localAddress = localAddress;
        this.port = port;
    }

    public final File writeConfig(File basePath, String[] servers, int timeout, String addr, int port) throws IOException {
        InputStream inputStream = this.context.getResources().openRawResource(R.raw.pdnsd_local);
        Scanner s = new Scanner(inputStream, StringDecoder.decode("", "")).useDelimiter(StringDecoder.decode("", ""));
        StringBuilder sb = new StringBuilder();
        while (s.hasNext()) {
            // Rebuilds the template by joining every token, so the delimiters themselves are not
            // kept.
            sb.append(s.next());
        }
        s.close();
        String config = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < servers.length; i++) {
            // Entries are numbered from 1, so the second server gets suffix 2, and every entry
            // carries the same timeout.
            sb2.append(String.format(ENTRY_FORMAT, StringDecoder.decode("", "") + Integer.toString(i + 1), servers[i], Integer.valueOf(timeout)));
        }
        // The template may use at most these four arguments, in this order, or the call throws.
        String config2 = String.format(config, sb2.toString(), basePath.getCanonicalPath(), addr, Integer.valueOf(port));
        Log.d(TAG, StringDecoder.decode("", "") + config2);
        File config_file = new File(basePath, StringDecoder.decode("", ""));
        // Failures while writing are only printed, and the method still returns the file.
        if (config_file.exists()) {
            config_file.delete();
        }
        try {
            if (!config_file.exists()) {
                config_file.createNewFile();
            }
            FileWriter writer = new FileWriter(config_file, false);
            writer.write(config2);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A second, empty file is created next to the config if it is missing, and errors are
        // ignored.
        File cache_file = new File(basePath, StringDecoder.decode("", ""));
        if (!cache_file.exists()) {
            try {
                cache_file.createNewFile();
            } catch (Exception e) {
            }
        }
        return config_file;
    }

    @Override
    public void run() {
        // Sits outside the try, so a failing cast here ends the thread before the binary starts.
        if (this.listener != null) {
            ((ServiceHolder) this.listener).service.log(StringDecoder.decode("", ""));
        }
        try {
            String nativeLibraryDir = this.context.getApplicationInfo().nativeLibraryDir;
            Context context = this.context;
            File config_file = writeConfig(context.getFilesDir(), this.upstreamServers, this.timeout, this.localAddress, this.port);
            // exec(String) splits the command on whitespace, so a path with spaces would split
            // into several arguments.
            this.process = Runtime.getRuntime().exec(new StringBuilder().append(nativeLibraryDir).append(StringDecoder.decode("", "")).append(binaryPath).append(StringDecoder.decode("", "")).append(config_file.toString()).toString());
            OutputPumpThread.OutputListener logListener = new OutputPumpThread.OutputListener() {
                @Override
                public void onLine(String data) {
                    PdnsdRunner.this.logOutput(StringDecoder.decode("", "") + data);
                }
            };
            // Both pipes are drained on their own threads so the child does not block on a full
            // buffer.
            Thread outThread = new OutputPumpThread(this.process.getInputStream(), logListener);
            Thread errThread = new OutputPumpThread(this.process.getErrorStream(), logListener);
            outThread.start();
            errThread.start();
            // Blocks until the process exits. An interrupt arrives here as InterruptedException,
            // which the second catch logs.
            this.process.waitFor();
        } catch (IOException e) {
            logOutput(StringDecoder.decode("", "") + e);
        } catch (Exception e) {
            logOutput(StringDecoder.decode("", "") + e);
        }
        synchronized (this) {
            // an interrupt that came before the process started, or found it cleared, could not destroy it
            if (this.process != null) {
                this.process.destroy();
            }
            this.process = null;
        }
        if (this.listener != null) {
            ((ServiceHolder) this.listener).service.log(StringDecoder.decode("", ""));
        }
    }

    public final void logOutput(String msg) {
        Log.d(StringDecoder.decode("", ""), msg);
    }

    @Override
    public synchronized void interrupt() {
        super.interrupt();
        if (this.process != null) {
            this.process.destroy();
        }
        this.process = null;
    }

}
