/*
 * Sends a referral when send is tapped with a non-empty mobile number. It reads the logged-in
 * student's user_code from UserSessionManager and POSTs both values in the query string to
 * ServerLink.reffer_user. The portal's msg is then written into the answer TextView. An empty
 * number only shows a toast and sends nothing.
 */
package myclasses.myclasses.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import myclasses.myclasses.R;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refers a friend's mobile number to the portal, on behalf of the logged-in student.
 */
public class RefferToUser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reffer_user);
        // Final locals, so the click listener and the response listener inside it can reach them.
        final EditText mobile = findViewById(R.id.mobile);
        final TextView answer = findViewById(R.id.answer);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = mobile.getText().toString().trim();
                if (number.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter your friend's mobile number", Toast.LENGTH_LONG).show();
                    return;
                }
                // The user_code that createUserLoginSession saved at login, read fresh on each
                // tap.
                String user_code = new UserSessionManager(getApplicationContext()).getUserDetails().get("user_code");
                // Both values go in the query string, escaped by Uri.encode; the POST itself has
                // no form body.
                String url = ServerLink.reffer_user + "mobile=" + Uri.encode(number) + "&userId=" + Uri.encode(user_code);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A body that is not JSON or lacks msg leaves the answer text
                                    // unchanged, and the exception is only logged.
                                    answer.setText(new JSONObject(response).getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // A failed request leaves the answer text as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                // Each tap builds a new queue and sends again, so repeated taps send repeated
                // referrals.
                Volley.newRequestQueue(RefferToUser.this).add(stringRequest);
            }
        });
    }
}
