/*
 * These tests cover LoginActivity against a Portal started before each test, checking the app
 * database, the session and the portal's request log. The static helpers login and loginToLanding
 * are also used by other test classes to reach a logged-in state. The cases cover a successful
 * online login with content sync, server and local refusals, a failed content-date check, syncing
 * again only when the content date changes, offline login against stored credentials, and the
 * screen's link buttons.
 */
package myclasses.myclasses.app;

import static myclasses.myclasses.Portal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.net.ServerSocket;

import myclasses.myclasses.Portal;
import myclasses.myclasses.R;
import myclasses.myclasses.app.Activity.LandingActivity;
import myclasses.myclasses.database.DatabaseHandler;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    Portal portal;
    Application app;
    DatabaseHandler db;

    @Before
    public void startPortal() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHandler(app);
        portal = new Portal();
    }

    @After
    public void stopPortal() {
        portal.close();
    }

    /** Opens the login screen, fills it in and sends it with the button, or with Enter. */
    public static LoginActivity login(String regid, String password, boolean enter) {
        // setupActivity takes the activity through create, start and resume, so the fields and
        // buttons are ready to use.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.rid)).setText(regid);
        EditText pass = activity.findViewById(R.id.pass);
        pass.setText(password);
        if (enter) {
            // Only the key-down event is sent to the password field, which exercises the keyboard
            // path instead of the button.
            pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        } else {
            activity.findViewById(R.id.login).performClick();
        }
        return activity;
    }

    /** Logs in and waits for LandingActivity. */
    public static void loginToLanding(String regid, String password, boolean enter) {
        LoginActivity activity = login(regid, password, enter);
        // Login runs asynchronously. On success the activity finishes after starting
        // LandingActivity, so the test polls for the finish.
        waitFor(() -> activity.isFinishing());
        // If nothing was started, next is null and the following line fails with a
        // NullPointerException rather than an assertion error.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlineLoginStoresTheStudentAndSyncsTheContent() {
        loginToLanding("STU1001", "asha123", false);
        assertEquals("STU1001", db.getAllItemList().get("KEY_USER_CODE"));
        // The user code is stored, but the stored password value must not contain the plain
        // password, and the session must not hold one at all.
        assertFalse(db.getAllItemList().get("KEY_USER_PASSWORD").contains("asha123"));
        assertEquals("STU1001", new UserSessionManager(app).getUserDetails().get("user_code"));
        assertEquals("3", new UserSessionManager(app).getUserDetails().get("user_batch"));
        assertNull(new UserSessionManager(app).getUserDetails().get("user_password"));
        // None of the requests in the portal log may contain the password.
        assertFalse(portal.log.stream().anyMatch(line -> line.contains("asha123")));
        // Every progress dialog shown during the login must be dismissed by now.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("", ((EditText) Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.pass)).getText().toString());
        // The sync fills two videos, two subjects and two materials for "11" from the portal data.
        assertEquals(2, db.getAllVideoList().size());
        assertEquals("1", db.getAllVideoList().get(0).get("KEY_VPAYMENT_MODE"));
        assertEquals(2, db.getSubjectMaterialList().size());
        assertEquals(2, db.getAllMaterialList("11").size());
    }

    @Test
    public void refusalsShowTheirMessages() {
        // An empty password is refused locally, which the zero count of login.php requests
        // confirms.
        login("STU1001", "", false);
        assertEquals("Check your Registration id & Password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, portal.requests("login.php"));

        // Each row holds a registration id, a password and the toast the server refusal should
        // produce.
        String[][] refusals = {{"STU1001", "wrong", "Invalid username or password"}, {"STU1002", "bikash123", "Not activated"},
                {"STU1004", "deepak123", "Your account expired"}};
        for (String[] refusal : refusals) {
            // Resetting the toasts keeps waitFor from matching a toast left over from the previous
            // row.
            ShadowToast.reset();
            LoginActivity activity = login(refusal[0], refusal[1], false);
            waitFor(() -> refusal[2].equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        LoginActivity activity = login("STU1003", "chitra123", false);
        // This account gets an AlertDialog whose positive button opens the portal login page in a
        // browser, and no content is synced.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://tutor-portal.example/login.php", page.getDataString());
        assertEquals(0, db.getAllVideoList().size());
    }

    @Test
    public void aFailedContentDateCheckStaysOnTheLoginScreen() throws Exception {
        int closed;
        // Binding port 0 takes a free port, and closing the socket leaves it unused, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ServerLink.update_fetch_status = ServerLink.update_fetch_status.replaceFirst("//[^/]+/", "//127.0.0.1:" + closed + "/");
        LoginActivity activity = login("STU1001", "asha123", false);
        // Two dialogs are expected to have been shown and then dismissed, with the activity left
        // open.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loggingInAgainSyncsOnlyWhenTheContentDateChanged() throws Exception {
        loginToLanding("STU1001", "asha123", false);
        loginToLanding("STU1001", "asha123", true);
        // The second login finds the same content date and skips the material fetch. The status
        // check still runs on every login.
        assertEquals(1, portal.requests("updated_fetch_material.php"));
        assertEquals(2, portal.requests("update_fetch_status.php"));

        JSONObject data = portal.data();
        JSONArray materials = data.getJSONArray("materials");
        // The test removes one material and changes the updated time of the other, so the next
        // login sees a new date and fetches again.
        materials.remove(0);
        materials.getJSONObject(0).put("updated", "2026-12-01 08:00:00");
        portal.save(data);
        loginToLanding("STU1001", "asha123", false);
        assertEquals(2, portal.requests("updated_fetch_material.php"));
        // After the refetch only the remaining material is stored locally, while the videos and
        // the stored user are untouched.
        assertEquals(1, db.getAllMaterialList("11").size());
        assertEquals(2, db.getAllVideoList().size());
        assertEquals("STU1001", db.getAllItemList().get("KEY_USER_CODE"));
    }

    @Test
    public void offlineLoginTakesOnlyTheStoredCredentials() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored for the online login.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Before any online login there are no stored credentials, so the offline attempt is
        // refused.
        login("STU1001", "asha123", false);
        assertEquals("Please connect to internet!", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        loginToLanding("STU1001", "asha123", false);
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        // A password that does not match the stored one gets the same toast, and nothing is
        // started.
        LoginActivity activity = login("STU1001", "other", false);
        assertEquals("Please connect to internet!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        long requests = portal.log.size();
        // Matching stored credentials start LandingActivity without waiting, and the unchanged log
        // size shows that no request was sent.
        activity = login("STU1001", "asha123", false);
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(requests, portal.log.size());
    }

    @Test
    public void linksOpenTheirPages() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Each link button starts a browser page or an activity, and the test reads each intent as
        // soon as it is started.
        activity.findViewById(R.id.header_image).performClick();
        assertEquals(ServerLink.website, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.new_sdcard).performClick();
        assertEquals(ServerLink.login, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.forgot_password).performClick();
        assertEquals(ForgotPassword.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.new_student).performClick();
        assertEquals(UserOTPRegdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
