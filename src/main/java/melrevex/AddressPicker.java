package melrevex;

import java.io.IOException;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Picks the tunnel's addresses and a free local port.
public class AddressPicker {
    public static final String[] PRIVATE_NETS = {"10.111.222", "172.31.233", "192.168.233"};

    public static class AddressInfo {
        public String address;
        public int prefixLength;
        public String gateway;
        public String peerAddress;
    }

    // The first private /24 net that no local interface is on.
    public static AddressInfo create() throws SocketException {
        List<String> used = new ArrayList<>();
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                used.add(address.getAddress().getHostAddress());
            }
        }
        for (String net : PRIVATE_NETS) {
            boolean free = true;
            for (String address : used) {
                free &= !address.startsWith(net + ".");
            }
            if (free) {
                AddressInfo info = new AddressInfo();
                info.address = net + ".1";
                info.prefixLength = 24;
                info.gateway = net + ".0";
                info.peerAddress = net + ".2";
                return info;
            }
        }
        return null;
    }

    // A free local port from [start, start + count), trying another when one is taken.
    public static int randomPort(int start, int count) {
        List<Integer> ports = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ports.add(start + i);
        }
        Collections.shuffle(ports);
        for (int port : ports) {
            try (ServerSocket socket = new ServerSocket(port)) {
                return port;
            } catch (IOException e) {
                // taken: try the next one
            }
        }
        return -1;
    }
}
