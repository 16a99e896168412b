/*
 * Robolectric tests for the OTP registration screen, reached through the login screen's
 * new-student button while a Portal instance runs and is closed after each test. Setup blocks
 * until the spinners have loaded, then each test fills the form, clicks the OTP and register
 * buttons, and checks toasts, the result text and the Portal's stored data.
 */
package myclasses.myclasses.app;

import static myclasses.myclasses.Portal.waitFor;
import static myclasses.myclasses.app.ForgotPasswordAndReferralTest.fill;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import myclasses.myclasses.Portal;
import myclasses.myclasses.R;
import myclasses.myclasses.database.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserOTPRegdActivityTest {
    Portal portal;
    UserOTPRegdActivity activity;

    @Before
    public void openFromLogin() throws Exception {
        portal = new Portal();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.new_student).performClick();
        // Builds the activity from the intent the login click started, so it gets whatever extras
        // the login screen put on it.
        activity = Robolectric.buildActivity(UserOTPRegdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Setup ends only once the state and class spinners show two entries and the batch spinner
        // shows one.
        waitFor(() -> count(R.id.state) == 2 && count(R.id.student_class) == 2 && count(R.id.batch) == 1);
    }

    @After
    public void stopPortal() {
        portal.close();
    }

    int count(int spinner) {
        Spinner view = activity.findViewById(spinner);
        // A spinner with no adapter yet counts as zero, so waitFor can poll before loading
        // finishes.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    void fillForm(String mobile) {
        fill(activity, R.id.name, "Esha Pradhan");
        fill(activity, R.id.mobile, mobile);
        fill(activity, R.id.email, "esha@mail.example");
        fill(activity, R.id.password, "esha789");
        activity.findViewById(R.id.get_otp).performClick();
    }

    @Test
    public void registersAndLogsInWithTheNewId() {
        ((Spinner) activity.findViewById(R.id.student_class)).setSelection(1);
        // Choosing the second class reloads the batch spinner, so the form waits until it holds
        // two entries.
        waitFor(() -> count(R.id.batch) == 2);
        fillForm("9861000111");
        waitFor(() -> "OTP sent to 9861000111".equals(ShadowToast.getTextOfLatestToast()));
        fill(activity, R.id.otp, portal.otp("9861000111"));
        activity.findViewById(R.id.register).performClick();
        TextView result = activity.findViewById(R.id.result);
        waitFor(() -> result.getText().length() > 0);
        assertEquals("Registered. Your registration id is STU1005", result.getText().toString());

        // Logs in with the new id and the password typed into the form, then checks that the
        // stored class is "10" and that two subject materials were saved.
        LoginActivityTest.loginToLanding("STU1005", "esha789", false);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertEquals("10", db.getAllItemList().get("KEY_USER_CLASS"));
        assertEquals(2, db.getSubjectMaterialList().size());
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        activity.findViewById(R.id.register).performClick();
        assertEquals("Fill in all the fields", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.get_otp).performClick();
        assertEquals("Enter your mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(3, portal.log.size());

        fillForm("9437000001");
        waitFor(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));

        fillForm("9861000111");
        waitFor(() -> "OTP sent to 9861000111".equals(ShadowToast.getTextOfLatestToast()));
        // Picks an OTP that cannot match: if the real one is "000000" it types "111111", otherwise
        // "000000".
        fill(activity, R.id.otp, portal.otp("9861000111").equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.register).performClick();
        waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        // Still four students, so neither the duplicate mobile number nor the wrong OTP added a
        // record.
        assertEquals(4, portal.data().getJSONArray("students").length());
    }
}
