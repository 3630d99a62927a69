// Stand-in for the VPN core's traffic sample.
package buildinfo;

public class TrafficSample {
    public final long time;
    public final long sent;
    public final long received;

    public TrafficSample(long time, long sent, long received) {
        this.time = time;
        this.sent = sent;
        this.received = received;
    }
}
