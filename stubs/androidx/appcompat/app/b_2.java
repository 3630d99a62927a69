// Stand-in for the dialog library's alert dialog, under the names the code uses; it hands on to android.app.AlertDialog.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;

import app.ui.ThemedContext;

public class b_2 {

    // The dialog theme: the given one, else the context theme's android:alertDialogTheme.
    public static int f(Context context, int theme) {
        if (theme != 0) {
            return theme;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        public final Context context;
        public final int theme;

        public a_2(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        // Builds the dialog from the parameters and shows it.
        public AlertDialog b() {
            return new AlertDialog.Builder(new ThemedContext(context, theme))
                    .setIcon(a.c)
                    .setTitle(a.e)
                    .setMessage(a.g)
                    .setPositiveButton(a.h, a.i)
                    .setNegativeButton(a.j, a.k)
                    .setCancelable(a.n)
                    .show();
        }
    }
}
