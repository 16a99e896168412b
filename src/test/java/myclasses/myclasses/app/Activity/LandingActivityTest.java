/*
 * These tests drive LandingActivity's drill-down list, which goes from subjects to chapters to
 * materials, with a student logged in against a fresh Portal before each test. open creates the
 * activity, clicks the given positions one level at a time and drains the main looper so that
 * posted list updates have run. row, title and mark read the attached row views. Four cases are
 * covered: browsing and going back, opening a material online in the PDF viewer, opening an
 * encrypted local copy offline, and the behaviour when USB debugging is on.
 */
package myclasses.myclasses.app.Activity;

import static myclasses.myclasses.Portal.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import myclasses.myclasses.Portal;
import myclasses.myclasses.R;
import myclasses.myclasses.app.LoginActivityTest;
import myclasses.myclasses.app.OnlineViewPDFActivity;
import myclasses.myclasses.app.OpenPDF;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    /**
     * This is the snackbar text expected for a material that needs an instalment payment.
     */
    static final String PAY = "This Material can be opened after instalment payment. Please pay HERE";
    Portal portal;
    LandingActivity activity;

    @Before
    public void loginAndLand() throws Exception {
        portal = new Portal();
        LoginActivityTest.loginToLanding("STU1001", "asha123", false);
    }

    @After
    public void stopPortal() {
        portal.close();
    }

    void open(int... positions) {
        activity = Robolectric.setupActivity(LandingActivity.class);
        for (int position : positions) {
            // The position is passed as both position and id, with no clicked view. Each click
            // goes down one level, so open(0, 0) lands on the materials of the first subject's
            // first chapter.
            activity.list.performItemClick(null, position, position);
        }
        // Drains the main looper so that list changes posted by the clicks have been applied
        // before any rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position) {
        // getChildAt counts attached child views, so it matches the adapter position only while
        // the list sits at its top.
        return activity.list.getChildAt(position);
    }

    String title(int position) {
        return ((TextView) row(position).findViewById(R.id.txtTitle)).getText().toString();
    }

    int mark(int position) {
        // The source resource of the publishdate background is used as the row's locked or open
        // marker.
        return shadowOf(row(position).findViewById(R.id.publishdate).getBackground()).getCreatedFromResId();
    }

    String snackbar() {
        // snackbar_text comes from the Material library layout. A null result means no snackbar is
        // showing.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void browsesSubjectsChaptersAndMaterials() {
        open();
        assertEquals("Physics (No. of chapters 2)", title(0));
        assertEquals("Biology (No. of chapters 1)", title(1));
        activity.list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Motion (No. of materials 2)", title(0));
        assertEquals("Force (No. of materials 1)", title(1));
        activity.list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("motion_notes ", title(0));
        // The first material is marked closed and the second open. A closed row also hides its
        // offline button.
        assertEquals(R.drawable.close_image, mark(0));
        assertEquals(R.drawable.open_img, mark(1));
        assertEquals(View.GONE, row(0).findViewById(R.id.view_offline).getVisibility());

        // One back step returns to the chapter level, so position 1 then opens the second chapter.
        activity.onBackPressed();
        activity.list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("force_notes ", title(0));
        assertEquals(R.drawable.open_img, mark(0));
        activity.onBackPressed();
        // Two more back steps reach the subject level. One further back at the top level finishes
        // the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Physics (No. of chapters 2)", title(0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewsAMaterialOnline() throws Exception {
        open(0, 0);
        row(1).findViewById(R.id.view_online).performClick();
        // The viewer link is fetched asynchronously, so the test polls for the started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineViewPDFActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("pdf_url").endsWith("/files/motion_questions.pdf"));
        OnlineViewPDFActivity viewer = Robolectric.buildActivity(OnlineViewPDFActivity.class, intent).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("pdf_url"), shadowOf(web).getLastLoadedUrl());

        JSONObject data = portal.data();
        // Moving the second material to another batch in the portal makes the same click give an
        // error toast instead of a viewer.
        data.getJSONArray("materials").getJSONObject(1).put("batch_id", "4");
        portal.save(data);
        row(1).findViewById(R.id.view_online).performClick();
        waitFor(() -> "Material isn't available".equals(ShadowToast.getTextOfLatestToast()));

        // The first row is the payment-locked one, so its click shows the PAY snackbar.
        row(0).findViewById(R.id.view_online).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAY, snackbar());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check happens before any request, so the toast can be read
        // without waiting and nothing is started.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(1).findViewById(R.id.view_online).performClick();
        assertEquals("This is ONLINE mode. Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void viewsADecryptedMaterialOffline() throws Exception {
        open(0, 0);
        row(1).findViewById(R.id.view_offline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no local copy yet, the offline button reports that the file is missing.
        assertTrue(snackbar().startsWith("file doesn't exits in your SD card."));

        // The path is resolved against the working directory of the test run.
        byte[] pdf = Files.readAllBytes(new File("stubs/material.pdf").toPath());
        File materials = new File(Environment.getExternalStorageDirectory(), "Vidwan/.materials");
        // mkdirs also creates the .materials directory. Its true result shows the directories were
        // new.
        assertTrue(new File(materials, "play").mkdirs());
        Cipher cipher = Cipher.getInstance("AES");
        // The stub is encrypted the way the activity decrypts it, so the byte comparison at the
        // end can hold.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("Vq7Ex2Bd8Jr4Lz5E".getBytes(), "AES"));
        Files.write(new File(materials, "motion_questions.pdf").toPath(), cipher.doFinal(pdf));

        row(1).findViewById(R.id.view_offline).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The decrypted copy is expected under play/ with the stub's own file name.
        assertEquals(new File(materials, "play/material.pdf").getPath(), intent.getStringExtra("url"));
        OpenPDF open = Robolectric.buildActivity(OpenPDF.class, intent).setup().get();
        // OpenPDF forwards straight to a PDF viewer intent that carries a content URI and read
        // permission.
        Intent viewer = shadowOf(open).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(viewer.getData())) {
            // Reading through the content resolver must give back the original bytes, which proves
            // the encrypt and decrypt round trip.
            assertArrayEquals(pdf, in.readAllBytes());
        }
    }

    @Test
    public void usbDebuggingLeavesTheRowsWithoutClicks() {
        // ADB is turned on before the activity is built, so the check runs when the material rows
        // are created.
        ShadowSettings.setAdbEnabled(true);
        open(0, 0);
        assertEquals("Disable your phone setting USB debug option!", ShadowToast.getTextOfLatestToast());
        // The rows still appear, but their buttons get no click listeners.
        assertFalse(row(1).findViewById(R.id.view_online).hasOnClickListeners());
    }
}
