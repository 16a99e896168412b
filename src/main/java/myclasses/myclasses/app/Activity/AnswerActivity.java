/*
 * Fetches the answers to one query and lists them. onCreate makes a RecyclerView the whole content
 * and POSTs the intent's query_id to ServerLink.query_answers through Volley. On reply, it turns
 * each object of answer_list into a string map that AnswerListingAdapter renders. The adapter is
 * attached only after the reply parses, so the list stays empty until then, and it stays empty if
 * the request fails or the reply is malformed.
 */
package myclasses.myclasses.app.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import myclasses.myclasses.adapter.AnswerListingAdapter;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers to the query whose query_id it is given, from the teacher API.
 */
public class AnswerActivity extends AppCompatActivity {
    /**
     * Built in code rather than from a layout, and kept as a field so the response listener can
     * attach the adapter later.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        // Read once and captured as final so getParams, which Volley calls when it builds the
        // body, can put it in the form; a missing extra gives null here.
        final String query_id = getIntent().getStringExtra("query_id");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLink.query_answers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Throws JSONException unless the body is an object holding an
                            // answer_list array; the catch below then only logs it and no adapter
                            // is set.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("answer_list");
                            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject answer = jsonArray.getJSONObject(i);
                                HashMap<String, String> row = new HashMap<String, String>();
                                // Copies every key of the answer as text, so a row holds whatever
                                // fields the server sends; getString turns a number such as 7 into
                                // "7".
                                for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    row.put(key, answer.getString(key));
                                }
                                list.add(row);
                            }
                            // Safe to touch the view here because Volley delivers responses on the
                            // main thread.
                            recyclerView.setAdapter(new AnswerListingAdapter(AnswerActivity.this, list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP errors are dropped without a message; the screen just stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("query_id", query_id);
                return params;
            }
        };
        // A fresh request queue is created for this single request.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
