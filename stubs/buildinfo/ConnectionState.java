// Stand-in for the VPN core's connection states.
package buildinfo;

public enum ConnectionState {
    CONNECTED, CONNECTING, WAITING, STOPPED, DISCONNECTED
}
