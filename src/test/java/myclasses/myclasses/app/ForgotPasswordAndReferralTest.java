/*
 * These tests exercise the password reset and referral screens against a new Portal for each test.
 * openFromLogin reaches ForgotPassword through the login screen's link and builds the screen from
 * the intent that link started. The reset test reads the code the portal issued, changes the
 * password, and then logs in with the new one both online and offline. The refusal test checks
 * that local validation sends nothing and that an unknown id or a wrong code leaves the stored
 * password as it was. The referral test checks that the portal records the number and the sender.
 */
package myclasses.myclasses.app;

import static myclasses.myclasses.Portal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import myclasses.myclasses.Portal;
import myclasses.myclasses.R;
import myclasses.myclasses.app.Activity.LandingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordAndReferralTest {
    static final String SENT = "OTP sent to your registered mobile number";
    Portal portal;

    @Before
    public void startPortal() throws Exception {
        portal = new Portal();
    }

    @After
    public void stopPortal() {
        portal.close();
    }

    /**
     * The cast fails if the id belongs to a view that is not an EditText.
     */
    static void fill(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    ForgotPassword openFromLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forgot_password).performClick();
        return Robolectric.buildActivity(ForgotPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void resetPasswordTakesForLoginOnlineAndOffline() {
        LoginActivityTest.loginToLanding("STU1001", "asha123", false);
        ForgotPassword activity = openFromLogin();
        fill(activity, R.id.regid, "STU1001");
        activity.findViewById(R.id.send_otp).performClick();
        waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        // portal.otp returns the code the portal issued for this registration id.
        fill(activity, R.id.otp, portal.otp("STU1001"));
        fill(activity, R.id.new_password, "fresh456");
        activity.findViewById(R.id.change_password).performClick();
        // A successful change finishes the activity, so the toast is read only after that.
        waitFor(activity::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // An online login with the new password stores it locally. Once the network is cut, the
        // offline attempt can then succeed without the portal.
        LoginActivityTest.loginToLanding("STU1001", "fresh456", false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity offline = LoginActivityTest.login("STU1001", "fresh456", false);
        assertEquals(LandingActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsChangeNothing() throws Exception {
        ForgotPassword activity = openFromLogin();
        activity.findViewById(R.id.send_otp).performClick();
        // An empty id is refused at once with a toast and no request is sent.
        assertEquals("Enter your Registration id", ShadowToast.getTextOfLatestToast());
        fill(activity, R.id.regid, "STU9999");
        activity.findViewById(R.id.send_otp).performClick();
        waitFor(() -> "Registration id not found".equals(ShadowToast.getTextOfLatestToast()));

        fill(activity, R.id.regid, "STU1001");
        activity.findViewById(R.id.change_password).performClick();
        assertEquals("Enter your Registration id, the OTP and the new password", ShadowToast.getTextOfLatestToast());
        // Only the unknown-id lookup reached the portal. The change attempt with missing fields
        // was refused locally.
        assertEquals(1, portal.log.size());

        activity.findViewById(R.id.send_otp).performClick();
        waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        String otp = portal.otp("STU1001");
        // This picks a code that cannot match the issued one. For example, if "000000" was issued,
        // "111111" is typed, and otherwise "000000" is typed.
        fill(activity, R.id.otp, otp.equals("000000") ? "111111" : "000000");
        fill(activity, R.id.new_password, "fresh456");
        activity.findViewById(R.id.change_password).performClick();
        waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The stored password of the first student is still the original one.
        assertEquals("asha123", portal.data().getJSONArray("students").getJSONObject(0).getString("password"));
    }

    @Test
    public void referralIsRecordedByThePortal() throws Exception {
        LoginActivityTest.loginToLanding("STU1001", "asha123", false);
        RefferToUser activity = Robolectric.setupActivity(RefferToUser.class);
        activity.findViewById(R.id.send).performClick();
        assertEquals("Enter your friend's mobile number", ShadowToast.getTextOfLatestToast());
        // A null first element means the empty-number attempt recorded no referral.
        assertNull(portal.data().getJSONArray("referrals").optJSONObject(0));

        fill(activity, R.id.mobile, "9861000099");
        activity.findViewById(R.id.send).performClick();
        TextView answer = activity.findViewById(R.id.answer);
        // The answer text is set only once the portal responds, so the test polls until it is
        // non-empty.
        waitFor(() -> answer.getText().length() > 0);
        assertEquals("Referral sent to 9861000099", answer.getText().toString());
        JSONObject referral = portal.data().getJSONArray("referrals").getJSONObject(0);
        assertEquals("9861000099", referral.getString("mobile"));
        // The referral is recorded with the logged-in student's registration id as the sender.
        assertEquals("STU1001", referral.getString("by"));
    }
}
