package app.probe;

import master.ds.app.service.UDPService;

// Starts a new probe in place of the old one after a short wait, while the service runs.
public class RetryTask implements Runnable {
    public static final long DELAY_MS = 1000;
    public final DnsProbeThread owner;

    public RetryTask(DnsProbeThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            return;
        }
        if (UDPService.running) {
            owner.interrupt();
            UDPService service = owner.udpService;
            service.monitorThread = new DnsProbeThread(owner.context, service);
            service.monitorThread.start();
        }
    }
}
