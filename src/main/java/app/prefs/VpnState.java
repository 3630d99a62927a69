package app.prefs;

public class VpnState {
    public static StateListener listener;

    public interface StateListener {
    }

    // The config is plain JSON: nothing hidden is decoded.
    public static String decode(String text) {
        return text;
    }
}
