// Stand-in for the dialog library's alert dialog: its builder hands on to android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.util.TypedValue;

import app.ui.ThemedContext;

public class AlertDialog {

    // The dialog theme: the given one, else the context theme's android:alertDialogTheme.
    public static int resolveDialogTheme(Context context, int theme) {
        if (theme != 0) {
            return theme;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    public static class Builder {
        public final AlertController.AlertParams P = new AlertController.AlertParams();
        public final Context context;
        public final int theme;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        // Builds the dialog from the parameters and shows it.
        public android.app.AlertDialog show() {
            return new android.app.AlertDialog.Builder(new ThemedContext(context, theme))
                    .setIcon(P.mIconId)
                    .setTitle(P.mTitle)
                    .setMessage(P.mMessage)
                    .setPositiveButton(P.mPositiveButtonText, P.mPositiveButtonListener)
                    .setNegativeButton(P.mNegativeButtonText, P.mNegativeButtonListener)
                    .setCancelable(P.mCancelable)
                    .show();
        }
    }
}
