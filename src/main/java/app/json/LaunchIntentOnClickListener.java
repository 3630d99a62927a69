/*
 * Dialog button handler that starts an activity from a decoded action and category.
 */
package app.json;

import android.content.DialogInterface;
import android.content.Intent;

import strings.StringDecoder;

public class LaunchIntentOnClickListener implements DialogInterface.OnClickListener {
    public final ClientHolder owner;

    public LaunchIntentOnClickListener(ClientHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.addCategory(StringDecoder.decode("", ""));
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than on the client's
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        owner.client.startActivity(intent);
    }
}
