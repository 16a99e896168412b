/*
 * Registers a new student on one screen. The state and class spinners are filled from the portal
 * when the screen opens, and each class selection reloads the batch spinner for that class. The
 * get_otp button asks the portal for a one-time code for the mobile number. The register button
 * posts every field, with the three selected ids, to ServerLink.otpreg_success. Both requests go
 * through send, which tells them apart by whether params is null. All three lists go through
 * loadList, which parses rows into VideoClass items.
 */
package myclasses.myclasses.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import myclasses.myclasses.R;
import myclasses.myclasses.adapter.UserClassAdapter;
import myclasses.myclasses.adapter.UserLoadCourseAdapter;
import myclasses.myclasses.adapter.UserLoadStateAdapter;
import myclasses.myclasses.item.VideoClass;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new student chooses state, class and batch, gets a one-time code on the mobile number and
 * registers with it; the portal answers the new registration id.
 */
public class UserOTPRegdActivity extends AppCompatActivity {
    /**
     * Each spinner holds VideoClass items, and their getSubid gives the id sent to the portal.
     */
    Spinner state, student_class, batch;
    EditText name, mobile, email, password, otp;
    /**
     * Shows msg after an accepted registration; every other reply goes to a toast instead.
     */
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_otp_regd);
        state = findViewById(R.id.state);
        student_class = findViewById(R.id.student_class);
        batch = findViewById(R.id.batch);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        otp = findViewById(R.id.otp);
        result = findViewById(R.id.result);

        // The two loads run independently and may finish in either order; nothing here depends on
        // which arrives first.
        loadList(ServerLink.get_state, "state_list", state);
        loadList(ServerLink.get_class, "class_list", student_class);
        // A Spinner reports a selection once a non-empty adapter is set, so batches load as soon
        // as the class list arrives, and again on each class change.
        student_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected class id goes into the query string; selected gives the empty
                // string when nothing is chosen.
                loadList(ServerLink.get_batch + "class_id=" + Uri.encode(selected(student_class)), "batch_list", batch);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.get_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = mobile.getText().toString().trim();
                if (number.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter your mobile number", Toast.LENGTH_LONG).show();
                } else {
                    // null params marks the code request, whose only argument is the encoded
                    // number in the url.
                    send(ServerLink.getotp + "mobile=" + Uri.encode(number), null);
                }
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All eight values are gathered first, so one containsValue check rejects any
                // empty field, including a spinner that is still empty.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name.getText().toString().trim());
                params.put("mobile", mobile.getText().toString().trim());
                params.put("email", email.getText().toString().trim());
                params.put("password", password.getText().toString().trim());
                params.put("otp", otp.getText().toString().trim());
                params.put("state_id", selected(state));
                params.put("class_id", selected(student_class));
                params.put("batch_id", selected(batch));
                if (params.containsValue("")) {
                    Toast.makeText(getApplicationContext(), "Fill in all the fields", Toast.LENGTH_LONG).show();
                } else {
                    send(ServerLink.otpreg_success, params);
                }
            }
        });
    }

    /**
     * Returns the selected item's id, or the empty string when the spinner has no items yet, so
     * the empty check in register catches it; the cast holds because loadList fills spinners only
     * with VideoClass rows.
     */
    private String selected(Spinner spinner) {
        VideoClass item = (VideoClass) spinner.getSelectedItem();
        return item == null ? "" : item.getSubid();
    }

    /**
     * Fills the spinner with the id and name of each row of the portal's list.
     */
    private void loadList(String url, final String key, final Spinner spinner) {
        // A GET request; key names the array in the reply, e.g. state_list, and each row needs id
        // and name fields, or the whole reply is rejected.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray(key);
                            ArrayList<VideoClass> list = new ArrayList<VideoClass>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject row = jsonArray.getJSONObject(i);
                                // Only id and name are read from each row; the third argument is
                                // always the empty string.
                                list.add(new VideoClass(row.getString("id"), row.getString("name"), ""));
                            }
                            BaseAdapter adapter;
                            // Spinners are compared by identity to choose the adapter class;
                            // anything that is neither state nor student_class is treated as
                            // batch.
                            if (spinner == state) {
                                adapter = new UserLoadStateAdapter(UserOTPRegdActivity.this, list);
                            } else if (spinner == student_class) {
                                adapter = new UserClassAdapter(UserOTPRegdActivity.this, list);
                            } else {
                                adapter = new UserLoadCourseAdapter(UserOTPRegdActivity.this, list);
                            }
                            // A new adapter resets the selection to its first row, so after a
                            // class change the batch shown is the first row of the new list.
                            spinner.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // After a failed load the spinner keeps whatever it showed before, which may be
            // nothing.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Shows the portal's answer; a registration that it accepts shows the new registration id.
     */
    private void send(String url, final Map<String, String> params) {
        // Serves both the code request and the registration; only the registration sends a form
        // body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only an accepted registration writes msg into result; any other
                            // reply, including an accepted code request or a refused registration,
                            // shows msg as a toast.
                            if (params != null && object.getInt("status") == 1) {
                                result.setText(object.getString("msg"));
                            } else {
                                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty form for the code request; otherwise the registration's eight fields.
                return params == null ? new HashMap<String, String>() : params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
