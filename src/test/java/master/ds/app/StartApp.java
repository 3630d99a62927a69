/*
 * Runs the main activity once outside a normal test run: main starts FlagServer on port 18765,
 * then runs only Screen.show through JUnitCore so that RobolectricTestRunner supplies the Android
 * environment. It prints any failure traces, stops the server and exits with 0 on success or 1
 * otherwise. show builds OpenVPNClient, prints its title and its visible view tree, and then polls
 * the main looper for a dialog.
 */
package master.ds.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import killswitch.FlagServer;
import master.ds.app.activities.OpenVPNClient;

// Starts the app in Robolectric, its host here, with the kill switch's server beside it, and prints what the screen shows.
// It lives with the tests because Robolectric is test-scoped; it is no test.
public class StartApp {

    public static void main(String[] args) throws Exception {
        HttpServer server = FlagServer.start(18765);
        Result result = new JUnitCore().run(Request.method(Screen.class, "show"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // A delay of zero stops the server at once.
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            OpenVPNClient activity = Robolectric.buildActivity(OpenVPNClient.class).setup().get();
            System.out.println("== " + activity.getTitle());
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
            AlertDialog alert = null;
            // Up to 100 polls 50 ms apart, about five seconds; each poll idles the main looper so
            // that posted work, including a dialog shown later, gets to run.
            for (int i = 0; i < 100 && alert == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                alert = ShadowAlertDialog.getLatestAlertDialog();
            }
            if (alert != null) {
                System.out.println("== dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
            }
        }

        /**
         * Returns at a view that is not visible, so neither it nor any of its children is printed.
         */
        static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String line = view.getClass().getSimpleName();
            // CompoundButton extends TextView, so it has to be tested first to get the on/off
            // state.
            if (view instanceof CompoundButton) {
                line += " \"" + ((TextView) view).getText() + "\" " + (((CompoundButton) view).isChecked() ? "on" : "off");
            } else if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            } else if (view instanceof Spinner) {
                line += " (" + ((Spinner) view).getCount() + " items)";
            }
            System.out.println(indent + line);
            // Spinner is a ViewGroup, but only its item count is printed and its children are not
            // walked.
            if (view instanceof ViewGroup && !(view instanceof Spinner)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
