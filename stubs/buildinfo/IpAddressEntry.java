// Stand-in for the VPN core's IP address entry: a dotted IPv4 address with its prefix length.
package buildinfo;

public class IpAddressEntry {
    public final String ip;
    public final int prefixLength;
    public final long value;

    public IpAddressEntry(String ip, int prefixLength, int flag) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not a dotted IPv4 address: " + ip);
        }
        long parsed = 0;
        for (String part : parts) {
            parsed = (parsed << 8) | Integer.parseInt(part);
        }
        this.ip = ip;
        this.prefixLength = prefixLength;
        this.value = parsed;
    }

    public long getValue() {
        return value;
    }
}
