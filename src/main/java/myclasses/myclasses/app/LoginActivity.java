/*
 * Signs a student in, either online through the login service or offline against the account
 * cached in the local database, then fills that database and the session and opens
 * LandingActivity. Online, login() starts UserLogin; its JSON reply fills the user_* fields, and
 * CompareDate and loadMoreData use those fields to decide whether to clear and refetch the cached
 * tables through LoadAllVideos and LoadAllMaterials. The user_* fields are shared state: UserLogin
 * or the offline branch sets them, and every later step reads them, so those steps must not start
 * earlier. The flow mostly ends in the delayed task of LoadAllMaterials, which opens
 * LandingActivity and finishes this screen.
 */
package myclasses.myclasses.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import myclasses.myclasses.R;
import myclasses.myclasses.app.Activity.LandingActivity;
import myclasses.myclasses.database.DatabaseHandler;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Mount points found by getExternalMounts, filled once in onCreate.
     */
    HashSet<String> res;
    /**
     * Profile of the user being signed in. user_id first holds the typed registration id. A
     * successful online reply or the cached row then overwrites all of these, and the later
     * request builders and addItem calls read them.
     */
    String user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type, user_class, user_board, user_batch,
            user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password;
    ImageView header_image;
    TextView forgot_password,new_student;
    TextView link;
    EditText uid, password;
    UserSessionManager session;
    /**
     * Shared dialog shown by UserLogin. Several later callbacks (CompareDate, the loaders, the
     * delayed navigation) dismiss it, so repeated dismiss calls on it are part of the flow.
     */
    ProgressDialog barProgressDialog;
    /**
     * Coupon code from the login reply, kept in the "coupon_code" preferences file.
     */
    String coupon_code;
    /**
     * Wires the screen. The registration id field is prefilled from the last stored session, and
     * the login button and the Enter key on the password field both go through login(). The other
     * links open other activities or the browser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        barProgressDialog = new ProgressDialog(LoginActivity.this);

        // Shell scan of the mount table, run synchronously on the main thread while the screen is
        // created.
        res = getExternalMounts();


        Button login_btn = findViewById(R.id.login);
        new_student = findViewById(R.id.new_student);
        header_image = findViewById(R.id.header_image);
        link = findViewById(R.id.link);
        TextView new_sdcard = findViewById(R.id.new_sdcard);
        TextView reffer = findViewById(R.id.reffer);
        // The refer link starts hidden, so its click listener only runs if the view is made
        // visible again.
        reffer.setVisibility(View.GONE);

        reffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent refer = new Intent(LoginActivity.this, RefferToUser.class);
                startActivity(refer);
            }
        });

        new_sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "new sdcard" text opens ServerLink.login in an external browser rather than
                // in this app.
                String url_new_sd = ServerLink.login;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_new_sd));
                startActivity(intent);
            }
        });

        session = new UserSessionManager(getApplicationContext());
        // Values left by the previous login session; only user_code is used here.
        HashMap<String, String> user = session.getUserDetails();

        String reg_id = user.get("user_code");

        uid = findViewById(R.id.rid);
        password = findViewById(R.id.pass);
        forgot_password = findViewById(R.id.forgot_password);
        // Guarded so that a failure while filling the field cannot abort onCreate.
        try {
            uid.setText(reg_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Enter or D-pad centre on the password field submits the form. It reacts only to
        // ACTION_DOWN, so the matching key-up cannot start a second login, and returning true
        // consumes the key.
        password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            login();
                            return true;
                        default:
                            break;
                    }
                }
                return false;

            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        new_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), UserOTPRegdActivity.class);
                startActivity(i);
            }
        });

        header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ServerLink.website;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent frg = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(frg);
            }
        });
    }

    /**
     * Trims both fields and shows a toast if either is empty. With a network connection it sends
     * the credentials through UserLogin. Without one, it signs in from the cached user row only if
     * cached videos exist and the typed id and password match that row.
     */
    void login() {

        user_id = uid.getText().toString().trim();
        user_password = password.getText().toString().trim();

        if (!user_id.isEmpty() && !user_password.isEmpty()) {

            // The device's ANDROID_ID is sent as uuid. A reply of "3" in UserLogin means the
            // account is tied to another device.
            String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            if (checkInternetConnection()) {
                // The video counter goes back to 0 before each online attempt, and again after a
                // successful reply.
                SharedPreferences.Editor video_count = getSharedPreferences("video_counter", Context.MODE_PRIVATE).edit();
                video_count.putInt("video_count", 0);
                video_count.apply();

                // The registration id is URL-encoded for the query. JSONObject.quote escapes the
                // password for the JSON body, so ab"c becomes "ab\"c".
                String url_login = ServerLink.student_login + "regid=" + Uri.encode(user_id) + "&uuid=" + deviceId;
                new UserLogin().execute(url_login, "{\"password\":" + JSONObject.quote(user_password) + "}");
            } else {
                try {
                    DatabaseHandler db = new DatabaseHandler(LoginActivity.this);

                    HashMap<String, String> saved = db.getAllItemList();


                    String saved_code = saved.get("KEY_USER_CODE");
                    String saved_password = saved.get("KEY_USER_PASSWORD");

                    ArrayList<HashMap<String, String>> itemList = db.getAllVideoList();

                    // With no cached videos there is nothing to show offline, so the user is asked
                    // to connect even if the credentials would match.
                    if (itemList.size() == 0) {
                        Toast.makeText(getApplicationContext(), "Please connect to internet!", Toast.LENGTH_LONG).show();
                    } else {
                        // offline login only with the credentials stored from the last online login
                        if (user_id.equals(saved_code) && DatabaseHandler.hashPassword(user_password, saved_password).equals(saved_password)) {
                            try {

                                // Reloads the cached row so that user_id changes from the typed
                                // registration id to the stored id, and user_password becomes the
                                // stored value before the session is written.
                                HashMap<String, String> user = new DatabaseHandler(LoginActivity.this).getAllItemList();
                                user_id = user.get("KEY_USER_ID");
                                user_code = user.get("KEY_USER_CODE");
                                user_name = user.get("KEY_USERNAME");
                                user_contact = user.get("KEY_USER_CONTACT");
                                user_joindate = user.get("KEY_USER_JOIN_DATE");
                                user_address = user.get("KEY_USER_ADDRESS");
                                user_email = user.get("KEY_USER_EMAIL");
                                user_class = user.get("KEY_USER_CLASS");
                                user_type = user.get("KEY_USER_TYPE");
                                user_board = user.get("KEY_USER_BORD");
                                user_batch = user.get("KEY_USER_BATCH");
                                user_password = user.get("KEY_USER_PASSWORD");


                                session = new UserSessionManager(getApplicationContext());
                                session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                                        user_email, user_type, user_password);

                                Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                                startActivity(i);
                                // finish() removes the login screen from the back stack, so Back
                                // from the landing screen does not return here.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to internet!", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        } else {

            Toast.makeText(getApplicationContext(), "Check your Registration id & Password" , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires an active network that is both available and connected. With no active network,
     * getActiveNetworkInfo gives null and the result is false, which sends login() down the
     * offline path.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Runs the mount command, reads all its output, and keeps the lines that mention vold, one of
     * the listed filesystems and rw, skipping asec lines. From each kept line it collects the
     * tokens that start with "/" and do not contain vold. For example, "/dev/block/vold/x /mnt/ext
     * vfat rw" yields only /mnt/ext. If the command fails, the output stays empty and the set is
     * empty.
     */
    public static HashSet<String> getExternalMounts() {
        final HashSet<String> out = new HashSet<String>();
        // (?i) makes the match case-insensitive, and the pattern needs vold, then a filesystem
        // name, then rw, in that order on one line.
        String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        String s = "";
        try {
            Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                // Each chunk of up to 1024 bytes is decoded with the platform charset and appended
                // to the growing string.
                s = s + new String(buffer, 0, read);
            }
            is.close();
            // All output is read before waiting, so the command cannot stall on a full output
            // pipe.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // parse output
        final String[] lines = s.split("\n");
        for (String line : lines) {
            // asec lines are dropped even when they match the pattern.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(reg)) {
                    // Tokens are split on single spaces only, so a path that contains a space
                    // would be cut apart.
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        if (part.startsWith("/"))
                            if (!part.toLowerCase(Locale.US).contains("vold"))
                                out.add(part);
                    }
                }
            }
        }
        return out;
    }


    /**
     * Builds the video list query from the profile fields and starts LoadAllVideos. It returns
     * right away, and the rows are stored later on the main thread.
     */
    private void loadAllVideos(String user_code,String user_type, String user_class, String user_batch) {

        String fetch_video = ServerLink.fetch_video + "userId=" + user_code + "&userType=" + user_type+ "&userClass=" + user_class + "&userBatch=" + user_batch;
        new LoadAllVideos().execute(fetch_video);
    }

    /**
     * Same query shape against the material endpoint. LoadAllMaterials is the task that finally
     * navigates to LandingActivity.
     */
    private void loadAllMaterials(String user_code, String user_type, String user_class, String user_batch) {

        String fetch_material = ServerLink.fetch_material + "userId=" + user_code + "&userType=" + user_type + "&userClass=" + user_class + "&userBatch=" + user_batch;
        new LoadAllMaterials().execute(fetch_material);

    }

    /**
     * Asks the server for the current content update stamp. CompareDate either rebuilds everything
     * itself or hands the stamp to loadMoreData.
     */
    private void compareDate(String user_code, String user_type, String user_class, String user_batch) {
        String compare_date = ServerLink.update_fetch_status + "userId=" + user_code + "&userType=" + user_type + "&userClass=" + user_class + "&userBatch=" + user_batch;
        new CompareDate().execute(compare_date);
    }

    /**
     * Compares the server stamp date_time with "material_update_datetime" in the "valid_date"
     * preferences, which is "0" when never stored. On the first run it stores the stamp and
     * downloads. With an equal stamp it reuses the cache when a user row exists. With a different
     * stamp it stores the new one, wipes the tables and downloads again. Any exception falls back
     * to storing the stamp, saving the user and downloading.
     */
    private void loadMoreData(String date_time) {
        try{

            SharedPreferences Prefs = getSharedPreferences("valid_date", Context.MODE_PRIVATE);
            String f_date = Prefs.getString("material_update_datetime", "0");

            try {
                // First run. For example, with nothing stored and the server sending stamp A, A is
                // stored here, so the next login that receives A takes the equal-stamp branch and
                // skips the downloads.
                if (f_date.equals("0")) {
                    try {
                        SharedPreferences.Editor valide_date = getSharedPreferences("valid_date", Context.MODE_PRIVATE).edit();
                        valide_date.putString("material_update_datetime", date_time);
                        valide_date.apply();
                        DatabaseHandler stu_data = new DatabaseHandler(LoginActivity.this);
                        // The user row and session are written before the loaders start. The
                        // loaders' results arrive on the main thread only after this method
                        // returns, so the row is in place before any list is stored.
                        stu_data.addItem(user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type,
                                user_class, user_board, user_batch, user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password);
                        session = new UserSessionManager(getApplicationContext());
                        session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                                user_email, user_type, user_password);

                        loadAllVideos(user_code, user_type, user_class, user_batch);
                        loadAllMaterials(user_code, user_type, user_class, user_batch);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (f_date.equals(date_time)) {
                    DatabaseHandler db = new DatabaseHandler(LoginActivity.this);
                    HashMap<String, String> itemList = db.getAllItemList();
                    // A cached user row means the earlier download completed enough to open the
                    // landing screen with no network requests.
                    if (itemList.size() > 0) {

                        Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(i);
                        finish();

                    } else {
                        try {
                            DatabaseHandler stu_data = new DatabaseHandler(LoginActivity.this);
                            // Stamp unchanged but no user row, so all three tables are cleared and
                            // the lists are rebuilt from a fresh download. The stored stamp
                            // already matches, so it is not rewritten.
                            stu_data.deleteUserTable();
                            stu_data.deleteVideoTable();
                            stu_data.deleteMaterialTable();

                            loadAllVideos(user_code, user_type, user_class, user_batch);
                            loadAllMaterials(user_code, user_type, user_class, user_batch);

                            db.addItem(user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type,
                                    user_class, user_board, user_batch, user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password);
                            session = new UserSessionManager(getApplicationContext());
                            session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                                    user_email, user_type, user_password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (f_date.equals("0")) {

                    DatabaseHandler stu_data = new DatabaseHandler(LoginActivity.this);
                    stu_data.addItem(user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type,
                            user_class, user_board, user_batch, user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password);
                    session = new UserSessionManager(getApplicationContext());
                    session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                            user_email, user_type, user_password);

                    loadAllVideos(user_code, user_type, user_class, user_batch);
                    loadAllMaterials(user_code, user_type, user_class, user_batch);

                } else if (date_time.equals("datetime")) {
                    if (date_time.equals("datetime")) {
                        SharedPreferences.Editor valide_date = getSharedPreferences("valid_date", Context.MODE_PRIVATE).edit();
                        valide_date.putString("material_update_datetime", date_time);
                        valide_date.apply();

                        DatabaseHandler db = new DatabaseHandler(LoginActivity.this);
                        HashMap<String, String> itemList = db.getAllItemList();

                        if (itemList.size() > 0) {
                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                            finish();

                        }
                    } else {

                        SharedPreferences.Editor valide_date = getSharedPreferences("valid_date", Context.MODE_PRIVATE).edit();
                        valide_date.putString("material_update_datetime", date_time);
                        valide_date.apply();

                        DatabaseHandler db = new DatabaseHandler(LoginActivity.this);
                        HashMap<String, String> itemList = db.getAllItemList();

                        if (itemList.size() > 0) {
                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                } else {

                    SharedPreferences.Editor valide_date = getSharedPreferences("valid_date", Context.MODE_PRIVATE).edit();
                    valide_date.putString("material_update_datetime", date_time);
                    valide_date.apply();

                    try {
                        DatabaseHandler stu_data = new DatabaseHandler(LoginActivity.this);
                        stu_data.deleteUserTable();
                        stu_data.deleteVideoTable();
                        stu_data.deleteMaterialTable();

                        stu_data.addItem(user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type,
                                user_class, user_board, user_batch, user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password);

                        session = new UserSessionManager(getApplicationContext());
                        session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                                user_email, user_type, user_password);

                        loadAllVideos(user_code, user_type, user_class, user_batch);
                        loadAllMaterials(user_code, user_type, user_class, user_batch);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // If anything above throws, this fallback still stores the stamp, saves the user
                // and starts both downloads, so the user still reaches the landing screen through
                // LoadAllMaterials.
                e.printStackTrace();
                try{

                    SharedPreferences.Editor valide_date = getSharedPreferences("valid_date", Context.MODE_PRIVATE).edit();
                    valide_date.putString("material_update_datetime", date_time);
                    valide_date.apply();

                    DatabaseHandler stu_data = new DatabaseHandler(LoginActivity.this);
                    stu_data.addItem(user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type,
                            user_class, user_board, user_batch, user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password);
                    session = new UserSessionManager(getApplicationContext());
                    session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                            user_email, user_type, user_password);

                    loadAllVideos(user_code, user_type, user_class, user_batch);
                    loadAllMaterials(user_code, user_type, user_class, user_batch);
                }catch(Exception e1){
                    e1.printStackTrace();
                }

            }

        }catch(Exception e){
            // Same fallback for a failure while reading the preferences.
            e.printStackTrace();
            try{
                SharedPreferences.Editor valide_date = getSharedPreferences("valid_date", Context.MODE_PRIVATE).edit();
                valide_date.putString("material_update_datetime", date_time);
                valide_date.apply();

                DatabaseHandler stu_data = new DatabaseHandler(LoginActivity.this);
                stu_data.addItem(user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type,
                        user_class, user_board, user_batch, user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password);
                session = new UserSessionManager(getApplicationContext());
                session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                        user_email, user_type, user_password);

                loadAllVideos(user_code, user_type, user_class, user_batch);
                loadAllMaterials(user_code, user_type, user_class, user_batch);
            }catch(Exception e1){
                e1.printStackTrace();
            }
        }


    }

    /**
     * Downloads the video list for the current user and stores each entry through addVideo. Its
     * progress dialog is separate from the shared barProgressDialog.
     */
    private class LoadAllVideos extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("please wait load video...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String link = params[0];

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(link);
                urlConnection = (HttpURLConnection) url.openConnection();
                // The request is a POST with no body. The query string in the URL carries all the
                // parameters.
                urlConnection.setDoOutput(true);

                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("POST");

                StringBuilder result = new StringBuilder();

                // A non-200 reply returns only the status message, and an IOException returns
                // null. onPostExecute then fails to parse either one as JSON, and its catch
                // handles it.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // Lines are joined with "\n", and the final trim removes the last one.
                        result.append(line).append("\n");
                    }
                    br.close();
                    return result.toString().trim();

                } else {
                    return urlConnection.getResponseMessage();
                }

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("video_list");


                // Each field is read with optString, so a missing key gives an empty string
                // instead of throwing, and the entry is still stored.
                String id, video_title, video_publish_date, video_unpublish_date, videeo_end_date, video_subject_id, video_chapter_id, video_type_id,
                        video_board_id, video_class_id, video_status, activation_status, access_permission, app_key,
                        video_class_name, video_subject_name, video_chapter_name, video_batch_id, video_batch_name,
                        msg_status, msg, en_status, sortid,payment_mode;

                DatabaseHandler db = new DatabaseHandler(LoginActivity.this);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    id = jsonObject1.optString("id");
                    video_title = jsonObject1.optString("file");
                    video_publish_date = jsonObject1.optString("publish_date");
                    video_unpublish_date = jsonObject1.optString("unpublish_date");
                    videeo_end_date = jsonObject1.optString("end_date");
                    video_subject_id = jsonObject1.optString("subject_id");
                    video_chapter_id = jsonObject1.optString("chapter_id");
                    video_type_id = jsonObject1.optString("type_id");
                    video_board_id = jsonObject1.optString("board_id");
                    video_class_id = jsonObject1.optString("class_id");
                    video_status = jsonObject1.optString("status");
                    activation_status = jsonObject1.optString("active_status");
                    access_permission = jsonObject1.optString("enct_status");
                    app_key = jsonObject1.optString("sec_key");
                    sortid = jsonObject1.optString("sort_id");
                    video_class_name = jsonObject1.optString("class_name");
                    video_subject_name = jsonObject1.optString("subject_name");
                    video_chapter_name = jsonObject1.optString("chapter_name");
                    video_batch_id = jsonObject1.optString("batch_id");
                    video_batch_name = jsonObject1.optString("batch_name");
                    msg_status = jsonObject1.optString("appear_status");
                    msg = jsonObject1.optString("err_msg");
                    en_status = jsonObject1.optString("en_status");
                    payment_mode = jsonObject1.optString("payment_mode");

                    try {
                        // sec_key is stored Base64-encoded from its UTF-8 bytes. Base64.DEFAULT
                        // adds line breaks, so the stored form ends with a newline.
                        byte[] data = app_key.getBytes("UTF-8");
                        app_key = Base64.encodeToString(data, Base64.DEFAULT);
                        // The try sits inside the loop, so a failure while storing one entry skips
                        // only that entry.
                        db.addVideo(id, video_title, video_publish_date, video_unpublish_date, videeo_end_date, video_subject_id, video_chapter_id,
                                video_type_id, video_board_id, video_class_id, video_status, activation_status, access_permission, app_key, "no data",
                                video_class_name, video_subject_name, video_chapter_name, video_batch_id, video_batch_name, msg_status, msg, en_status, sortid, payment_mode);
                        barProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        barProgressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                barProgressDialog.dismiss();

            }
        }
    }

    /**
     * Downloads the material list, stores each entry through addMaterial, and then, whether that
     * worked or not, opens LandingActivity after a delay. execute() uses AsyncTask's serial
     * executor, so this request runs after the video request started just before it, and the video
     * rows are stored first.
     */
    private class LoadAllMaterials extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("please wait load material ...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String link = params[0];

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(link);
                urlConnection = (HttpURLConnection) url.openConnection();

                // Same bodiless POST as the video loader. The parameters travel in the query
                // string.
                urlConnection.setDoOutput(true);

                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("POST");

                StringBuilder result = new StringBuilder();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                    br.close();
                    return result.toString().trim();

                } else {
                    // The status message or a null result fails JSON parsing in onPostExecute,
                    // which leads to the delayed navigation in its catch.
                    return urlConnection.getResponseMessage();
                }

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("material_list");
                String id, material_title, material_publish_date, material_unpublish_date, material_end_date, material_subject_id, material_chapter_id, material_type_id,
                        material_board_id, material_class_id, material_status, activation_status, access_permission, app_key,
                        video_class_name, video_subject_name, video_chapter_name, video_batch_id, video_batch_name,
                        msg, en_status, sortid,payment_mode;

                DatabaseHandler db1 = new DatabaseHandler(LoginActivity.this);
                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                    id = jsonObject1.optString("id");
                    material_title = jsonObject1.optString("file");
                    material_publish_date = jsonObject1.optString("publish_date");
                    material_unpublish_date = jsonObject1.optString("unpublish_date");
                    material_end_date = jsonObject1.optString("end_date");
                    material_subject_id = jsonObject1.optString("subject_id");
                    material_chapter_id = jsonObject1.optString("chapter_id");
                    material_type_id = jsonObject1.optString("type_id");
                    material_board_id = jsonObject1.optString("board_id");
                    material_class_id = jsonObject1.optString("class_id");
                    material_status = jsonObject1.optString("status");
                    activation_status = jsonObject1.optString("active_status");
                    access_permission = jsonObject1.optString("enct_status");
                    app_key = jsonObject1.optString("sec_key");
                    sortid = jsonObject1.optString("sort_id");
                    video_class_name = jsonObject1.optString("class_name");
                    video_subject_name = jsonObject1.optString("subject_name");
                    video_chapter_name = jsonObject1.optString("chapter_name");
                    video_batch_id = jsonObject1.optString("batch_id");
                    video_batch_name = jsonObject1.optString("batch_name");
                    msg = jsonObject1.optString("err_msg");
                    en_status = jsonObject1.optString("en_status");
                    payment_mode = jsonObject1.optString("payment_mode");
                    // A failure while storing one entry skips it, and the loop continues with the
                    // rest.
                    try {
                        byte[] data = app_key.getBytes("UTF-8");
                        app_key = Base64.encodeToString(data, Base64.DEFAULT);
                        db1.addMaterial(id, material_title, material_publish_date, material_unpublish_date,
                                material_end_date, material_subject_id, material_chapter_id, material_type_id,
                                material_board_id, material_class_id, material_status, activation_status, access_permission, app_key, "no data", video_class_name, video_subject_name, video_chapter_name, video_batch_id, video_batch_name, "1", msg, en_status, sortid, payment_mode);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                barProgressDialog.dismiss();

                // Waits 2000 ms on the main thread before closing the dialog, opening the landing
                // screen and finishing, so the stored rows are in place when the landing screen
                // opens.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        barProgressDialog.dismiss();
                        Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(i);
                        finish();

                    }
                }, 2000);

            } catch (Exception e) {
                e.printStackTrace();
                // A failed or unreadable download still navigates after the same delay, so the
                // user is never left on this screen once this task ends.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        barProgressDialog.dismiss();
                        Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(i);
                        finish();
                    }
                }, 2000);

            }
        }
    }

    /**
     * Sends the login request. params[0] is the URL and params[1] is the JSON body. The
     * single-character replies "1" to "4" map to error messages or a dialog. Any other reply must
     * be JSON with a user_data object, which fills the profile fields and continues with
     * compareDate.
     */
    private class UserLogin extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            barProgressDialog.setMessage("progress ...");
            // The dialog cannot be cancelled by the user while the login request runs. Later tasks
            // dismiss it.
            barProgressDialog.setCancelable(false);
            barProgressDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {

            String link = params[0];

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(link);
                urlConnection = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) is what allows getOutputStream below. The body is written
                // before getResponseCode sends the request.
                urlConnection.setDoOutput(true);

                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("POST");

                // the password goes in the body, where it stays out of the address
                OutputStream body = urlConnection.getOutputStream();
                body.write(params[1].getBytes("utf-8"));
                body.close();

                StringBuilder result = new StringBuilder();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                    br.close();
                    return result.toString().trim();

                } else {
                    return urlConnection.getResponseMessage();
                }

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the reply is checked, so every outcome, including a
            // failure, clears it.
            barProgressDialog.dismiss();
            try {
                // A null result makes equals throw, and the outer catch turns that into the "Login
                // failed" toast.
                if (result.equals("1")) {
                    Toast.makeText(LoginActivity.this, "Invalid username or password", Toast.LENGTH_LONG).show();
                } else if(result.equals("2")){
                    Toast.makeText(LoginActivity.this, "Not activated", Toast.LENGTH_LONG).show();
                } else if (result.equals("3")) {
                    // The device mismatch dialog: Yes opens a web page in the browser, and No only
                    // closes the dialog.
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("Alert!")
                            .setMessage("It seems you are logging in another device. Want to change device. send request")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String paynow = "http://tutor-portal.example/login.php";
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(paynow));
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();


                } else if (result.equals("4")) {
                    Toast.makeText(LoginActivity.this, "Your account expired", Toast.LENGTH_LONG).show();

                }
                else {
                    // getString throws if any key is missing, so a reply without any one of these
                    // fields ends in the catch with no session written.
                    JSONObject jobj = new JSONObject(result);

                    JSONObject jsonObject = jobj.getJSONObject("user_data");
                    user_id = jsonObject.getString("id");
                    user_code = jsonObject.getString("code");
                    user_name = jsonObject.getString("name");
                    user_contact = jsonObject.getString("contact_no");
                    user_joindate = jsonObject.getString("join_date");
                    user_email = jsonObject.getString("email");
                    user_address = jsonObject.getString("address");
                    user_type = jsonObject.getString("type_id");
                    user_class = jsonObject.getString("class_id");
                    user_board = jsonObject.getString("board_id");
                    user_batch = jsonObject.getString("batch_id");
                    user_parent_no = jsonObject.getString("parent_no");
                    user_district_id = jsonObject.getString("district_id");
                    user_login_status = jsonObject.getString("login_status");
                    user_active_status = jsonObject.getString("active_status");
                    user_exp_date = jsonObject.getString("exp_date");
                    user_due_date = jsonObject.getString("due_date");
                    user_password = jsonObject.getString("password");
                    coupon_code = jsonObject.getString("coupon_code");
                    // The session is written right after a successful reply, before the content
                    // check, so it exists even if the later steps fail.
                    session = new UserSessionManager(getApplicationContext());
                    session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                            user_email, user_type, user_password);
                    SharedPreferences.Editor coupon_cod = getSharedPreferences("coupon_code", Context.MODE_PRIVATE).edit();
                    coupon_cod.putString("coupon_code", coupon_code);
                    coupon_cod.apply();

                    SharedPreferences.Editor video_count = getSharedPreferences("video_counter", Context.MODE_PRIVATE).edit();
                    video_count.putInt("video_count", 0);
                    video_count.apply();

                    // Continues only after every profile field is set, because the content check
                    // and the download queries read them.
                    compareDate(user_code, user_type, user_class, user_batch);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, "Login failed, please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fetches the content update stamp. The reply is JSON, and its "order_id" field holds the
     * stamp.
     */
    private class CompareDate extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String link = params[0];

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(link);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);

                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("POST");

                StringBuilder result = new StringBuilder();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                    br.close();
                    return result.toString().trim();

                } else {
                    return urlConnection.getResponseMessage();
                }

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The shared login dialog is closed here, because the UserLogin part of the flow has
            // finished.
            barProgressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String date_time = jsonObject.getString("order_id");

                // A stamp of "0" forces a full rebuild: the tables are wiped, the user row and
                // session are rewritten, and both lists are downloaded again. The "valid_date"
                // preference is left as it was, so the next login compares against the earlier
                // stamp.
                if (date_time.equals("0")) {
                    try {

                        DatabaseHandler db = new DatabaseHandler(LoginActivity.this);
                        db.deleteUserTable();
                        db.deleteVideoTable();
                        db.deleteMaterialTable();

                        db.addItem(user_id, user_code, user_name, user_contact, user_joindate, user_email, user_address, user_type,
                                user_class, user_board, user_batch, user_parent_no, user_district_id, user_exp_date, user_login_status, user_active_status, user_due_date, user_password);
                        session = new UserSessionManager(getApplicationContext());
                        session.createUserLoginSession(user_id, user_code, user_name, user_contact, user_joindate, user_address, user_class, user_board, user_batch,
                                user_email, user_type, user_password);

                        barProgressDialog.dismiss();
                        loadAllVideos(user_code, user_type, user_class, user_batch);
                        loadAllMaterials(user_code, user_type, user_class, user_batch);
                    } catch (Exception e) {
                        e.printStackTrace();
                        barProgressDialog.dismiss();
                    }
                } else {
                    // Any other stamp is compared with the stored one in loadMoreData.
                    barProgressDialog.dismiss();
                    loadMoreData(date_time);
                }
            } catch (Exception e) {
                // If the reply cannot be parsed, nothing navigates. The user stays on the login
                // screen, although UserLogin has already written the session.
                e.printStackTrace();
                barProgressDialog.dismiss();
            }

        }
    }
}
