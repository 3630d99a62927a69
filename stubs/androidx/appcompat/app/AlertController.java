// Stand-in for the dialog library's alert controller: only its parameters.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {

    /**
     * Has only the icon, title, message, positive and negative buttons and the cancelable flag,
     * with a no-argument constructor; the library's AlertParams is built from a Context and also
     * holds a neutral button, list items and a custom view.
     */
    public static class AlertParams {
        public int mIconId;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public boolean mCancelable = true;
    }
}
