/*
 * Runs the app without a device. run points ServerLink at the portal address and launches the
 * manifest's launcher activity through show. When a registration id is given, it fills the login
 * fields, clicks login and waits until the activity finishes or shows a toast. show builds an
 * activity from the intent's class name and prints it. print walks the view tree depth-first,
 * printing visible text and hints and expanding adapter-backed lists row by row.
 */
package myclasses.myclasses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, under Robolectric: the activity of the manifest's launcher entry,
 * with ServerLink pointed at -Dportal (by default the stand-in portal on http://127.0.0.1:8000/).
 * With -Dregid and -Dpassword it logs in. It prints each screen that opens. Surefire's normal run
 * leaves it out; README.md tells how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Must come before any activity starts, since requests read the ServerLink fields when
        // they are built.
        Portal.pointServerLinkAt(System.getProperty("portal", "http://127.0.0.1:8000/"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(intent);
        // Without -Dregid only the first screen is printed.
        if (System.getProperty("regid") != null) {
            ((EditText) activity.findViewById(R.id.rid)).setText(System.getProperty("regid"));
            ((EditText) activity.findViewById(R.id.pass)).setText(System.getProperty("password"));
            activity.findViewById(R.id.login).performClick();
            // Stops at whichever comes first, a finishing activity or any toast; waitFor fails the
            // test once its rounds run out.
            Portal.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Null when no activity was started; in that case nothing more is shown.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                show(next);
            }
        }
    }

    static Activity show(Intent intent) throws Exception {
        // The intent must name its component explicitly, as a launch intent from the package
        // manager does.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the screen is laid out
        // before printing.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    static void print(View view) {
        // Adapter views are checked first because they are also ViewGroups; their rows come from
        // the adapter's getView, not from laid-out children, so every row prints, including those
        // off screen.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        }
    }
}
