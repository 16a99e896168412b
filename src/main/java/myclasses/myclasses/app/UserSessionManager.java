/*
 * Stores and reads the login session as eleven strings in the private user_session
 * SharedPreferences file. KEYS fixes both the key names and their order, and
 * createUserLoginSession pairs them with its arguments by index.
 */
package myclasses.myclasses.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in student's details in SharedPreferences, under the names that callers read
 * back from getUserDetails(). The password is not kept here.
 */
public class UserSessionManager {

    /**
     * Must stay in the same order as the values array in createUserLoginSession, since values[i]
     * is saved under KEYS[i]; a new key needs its argument at the same position.
     */
    private static final String[] KEYS = {"user_id", "user_code", "user_name", "user_contact", "user_joindate", "user_address",
            "user_class", "user_board", "user_batch", "user_email", "user_type"};

    SharedPreferences pref;

    public UserSessionManager(Context context) {
        pref = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public void createUserLoginSession(String user_id, String user_code, String user_name, String user_contact, String user_joindate,
                                       String user_address, String user_class, String user_board, String user_batch,
                                       String user_email, String user_type, String user_password) {
        String[] values = {user_id, user_code, user_name, user_contact, user_joindate, user_address,
                user_class, user_board, user_batch, user_email, user_type};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // apply writes to disk in the background, but getUserDetails sees the new values at once.
        editor.apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : KEYS) {
            // Keys never saved come back as null, so before any login every value in the map is
            // null.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }
}
