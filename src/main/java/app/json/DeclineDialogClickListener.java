/*
 * Handles the decline button of a dialog. It stores false under a decoded preference key, hides
 * the feature layout with GONE so it takes no space, and closes the dialog.
 */
package app.json;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import app.prefs.ObfuscatedPreferences;
import strings.StringDecoder;

public class DeclineDialogClickListener implements View.OnClickListener {
    public final ClientHolder owner;
    public final Dialog dialog;

    public DeclineDialogClickListener(ClientHolder owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = owner.client.prefs.edit();
        String key = StringDecoder.decode("", "");
        ObfuscatedPreferences.ObfuscatedEditor obfuscatedEditor = (ObfuscatedPreferences.ObfuscatedEditor) editor;
        obfuscatedEditor.putBoolean(key, false);
        obfuscatedEditor.commit();

        owner.client.featureLayout.setVisibility(View.GONE);

        dialog.dismiss();
    }
}
