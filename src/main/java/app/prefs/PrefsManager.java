/*
 * Keeps app settings in one preferences store behind typed getters and setters for flags, strings
 * and a counter. getInstance builds a single PrefsManager whose constructor fills the static store
 * and editor. Every getter reads through that store, and every setter writes through the shared
 * editor and calls apply(). Each key comes from StringDecoder.decode at the moment of the call.
 * When a key is absent, getters return "", 0 or false.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import strings.StringDecoder;

public class PrefsManager {
    public static PrefsManager instance;
    public Context context;
    public final String tag = StringDecoder.decode("", "");
    /**
     * Static, so every construction replaces the store and editor used by all instances, including
     * the one held in instance.
     */
    public static ObfuscatedPreferences prefs;
    public static SharedPreferences.Editor editor;
    static {
        StringDecoder.decode("", "");
    }

    public PrefsManager(Context ctx) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        this.context = ctx;
        prefs = new ObfuscatedPreferences(ctx);
        editor = prefs.edit();
    }

    /**
     * Only the first call's context is kept; later calls return the same object and ignore ctx.
     */
    public static PrefsManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new PrefsManager(ctx);
        }
        return instance;
    }

    // Appends one decoded segment for every character of the input.
    public static String mapChars(String src) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            out.append(StringDecoder.decode("", ""));
        }
        return out.toString();
    }

    public boolean isUdpMode() {
        return prefs.getBoolean(StringDecoder.decode("", ""), false);
    }

    public String getToken() {
        return prefs.getString(StringDecoder.decode("", ""), "");
    }

    public String getUserId() {
        return prefs.getString(StringDecoder.decode("", ""), "");
    }

    public String getTrimmedValue() {
        // String.replace removes every literal occurrence of the decoded text, not just the first,
        // and treats it as plain text, not a pattern.
        return prefs.getString(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "");
    }

    public String getServer() {
        return prefs.getString(StringDecoder.decode("", ""), "");
    }

    public String getEmail() {
        return prefs.getString(StringDecoder.decode("", ""), "");
    }

    public int getCount() {
        return prefs.getInt(StringDecoder.decode("", ""), 0);
    }

    public String getAddress() {
        return prefs.getString(StringDecoder.decode("", ""), "");
    }

    public boolean isFirstRun() {
        return prefs.getBoolean(StringDecoder.decode("", ""), false);
    }

    public boolean isNotificationsEnabled() {
        return prefs.getBoolean(StringDecoder.decode("", ""), false);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(StringDecoder.decode("", ""), false);
    }

    public void setUdpMode(boolean value) {
        // apply() returns without waiting for the value to reach storage.
        editor.putBoolean(StringDecoder.decode("", ""), value).apply();
    }

    public void setToken(String value) {
        editor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public void setServer(String value) {
        editor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public void setEmail(String value) {
        editor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public void setAddress(String value) {
        editor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public void setCount(int value) {
        editor.putInt(StringDecoder.decode("", ""), value).apply();
    }
}
