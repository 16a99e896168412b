/*
 * Resets a student's password in two steps that share the send helper. The send_otp button asks
 * ServerLink.passwordotp for a one-time code for the registration id, passed in the query string.
 * The change_password button posts regid, otp and the new password to ServerLink.change_password.
 * Both show the portal's msg as a toast. Only the second call carries params, and send uses that
 * to tell them apart: when the portal answers status 1 to it, the new password is also written to
 * DatabaseHandler and the screen closes.
 */
package myclasses.myclasses.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import myclasses.myclasses.R;
import myclasses.myclasses.database.DatabaseHandler;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A student who forgot the password gets a one-time code for the registration id, then sets a new
 * password with it, on the portal and in the stored login.
 */
public class ForgotPassword extends AppCompatActivity {
    EditText regid, otp, new_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        regid = findViewById(R.id.regid);
        otp = findViewById(R.id.otp);
        new_password = findViewById(R.id.new_password);

        findViewById(R.id.send_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so a field of only spaces counts as empty.
                String user_code = regid.getText().toString().trim();
                if (user_code.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter your Registration id", Toast.LENGTH_LONG).show();
                } else {
                    // Uri.encode escapes the id for the query string, e.g. a space becomes %20;
                    // null params marks this as the code request, which sends an empty form body.
                    send(ServerLink.passwordotp + "regid=" + Uri.encode(user_code), null);
                }
            }
        });

        findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("regid", regid.getText().toString().trim());
                params.put("otp", otp.getText().toString().trim());
                params.put("password", new_password.getText().toString().trim());
                // One check covers all three fields, because each field left empty after trimming
                // maps to the empty string.
                if (params.containsValue("")) {
                    Toast.makeText(getApplicationContext(), "Enter your Registration id, the OTP and the new password", Toast.LENGTH_LONG).show();
                } else {
                    send(ServerLink.change_password, params);
                }
            }
        });
    }

    /**
     * Shows the portal's answer; a password change that it accepts is stored for offline login
     * too, and closes the screen.
     */
    private void send(String url, final Map<String, String> params) {
        // Both buttons POST; the code request carries its argument in the url and the change
        // request carries its arguments in the form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
                            // params is non-null only for the change request, so a code request
                            // never touches the database or closes the screen, even with status 1.
                            // A missing msg or status key throws and is only logged.
                            if (params != null && object.getInt("status") == 1) {
                                // Keeps the stored login in step with the portal, using the same
                                // trimmed password and registration id that were sent.
                                new DatabaseHandler(ForgotPassword.this).passwordUpdate(params.get("password"), params.get("regid"));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP errors show the user nothing.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body; the empty map gives the code request
                // no form fields.
                return params == null ? new HashMap<String, String>() : params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
