package app.json;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.prefs.ObfuscatedPreferences;
import master.ds.app.activities.OpenVPNClient;
import strings.StringDecoder;

public class SaveSettingsOnClickListener implements DialogInterface.OnClickListener {
    public final OpenVPNClient client;
    public final EditText keyInput;
    public final EditText valueInput;

    public SaveSettingsOnClickListener(OpenVPNClient client, EditText keyInput, EditText valueInput) {
        this.client = client;
        this.keyInput = keyInput;
        this.valueInput = valueInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.content.SharedPreferences.Editor editor = client.prefs.edit();
        String key = StringDecoder.decode("", "");

        // Both key and value are encoded before being written to the underlying editor
        String keyText = keyInput.getText().toString();
        ObfuscatedPreferences.ObfuscatedEditor obfuscatedEditor = (ObfuscatedPreferences.ObfuscatedEditor) editor;
        // Writing through delegate skips the wrapper's own putString, so the encoding is applied
        // here by hand; empty user text is still stored.
        obfuscatedEditor.delegate.putString(ObfuscatedPreferences.encodeKey(key), ObfuscatedPreferences.encodeKey(keyText));
        obfuscatedEditor.commit();

        // A second editor is taken and committed on its own, so the two fields are written in two
        // separate commits.
        android.content.SharedPreferences.Editor editor2 = client.prefs.edit();
        String key2 = StringDecoder.decode("", "");

        String valueText = valueInput.getText().toString();
        obfuscatedEditor = (ObfuscatedPreferences.ObfuscatedEditor) editor2;
        obfuscatedEditor.delegate.putString(ObfuscatedPreferences.encodeKey(key2), ObfuscatedPreferences.encodeKey(valueText));
        obfuscatedEditor.commit();
    }
}
