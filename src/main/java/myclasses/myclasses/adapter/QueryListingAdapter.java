/*
 * Shows a list of queries in a RecyclerView, where each row is a map of strings read by the keys
 * "query", "entry_time", "image", "is_fav" and "query_id". onCreateViewHolder inflates a row, and
 * MyViewHolder looks up its four views once. onBindViewHolder fills those views from the row's map
 * and attaches two tap handlers. Tapping the row opens AnswerActivity for that row's query_id,
 * while tapping the star posts the query id and the session's user id to ServerLink.create_fav
 * from a background thread. A reply with status 1 writes "true" into the shared list and rebinds
 * the row, so the caller's list is both read and changed here.
 */
package myclasses.myclasses.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import myclasses.myclasses.R;
import myclasses.myclasses.app.Activity.AnswerActivity;
import myclasses.myclasses.app.UserSessionManager;
import myclasses.myclasses.server.ServerLink;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryListingAdapter extends RecyclerView.Adapter<QueryListingAdapter.MyViewHolder> {

    /**
     * Rows supplied by the caller and held by reference, so the "is_fav" update made after a
     * favourite reply is visible to the caller as well.
     */
    ArrayList<HashMap<String, String>> list;

    /**
     * Used for inflating rows, loading images, reading the user session, starting AnswerActivity
     * and creating the request queue.
     */
    Context context;

    /**
     * Stays null until the first star tap, is then created once under a lock on the adapter, and
     * is reused for every later favourite request.
     */
    RequestQueue requestQueue;

    public QueryListingAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // parent, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.query_list_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The map at position is read again on every bind, so a recycled holder has its text,
        // picture and star fully overwritten with the new row's values.
        holder.q_title.setText(list.get(position).get("query"));
        holder.q_date.setText(list.get(position).get("entry_time"));
        // The no_image drawable is shown while the picture loads and stays if the "image" URL
        // cannot be loaded.
        Picasso.with(context)
                .load(list.get(position).get("image"))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.pic);

        // The star icon is shown through the placeholder/error drawable of a non-image URL
        if (list.get(position).get("is_fav").equals("true")) {

            // Only the exact string "true" selects the active star; any other value, such as
            // "false", falls to the else branch and draws the inactive one.
            Picasso.with(context)
                    .load("http://site-one.example")
                    .placeholder(R.drawable.ic_star_black_active)
                    .error(R.drawable.ic_star_black_active)
                    .into(holder.favourite);

        } else {

            Picasso.with(context)
                    .load("http://site-one.example")
                    .placeholder(R.drawable.ic_star_black_dactive)
                    .error(R.drawable.ic_star_black_dactive)
                    .into(holder.favourite);
        }

        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is not an
        // Activity; the answer screen receives only query_id as an extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query_id = list.get(position).get("query_id");

                context.startActivity(new Intent(context, AnswerActivity.class)
                        .putExtra("query_id", query_id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        });

        // The star tap reads the query id and the session's user id, then queues a POST on a new
        // thread; Volley performs the network call and delivers the reply on the main thread,
        // where the list and the adapter are updated.
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {

                        try {

                            final String query_id = list.get(position).get("query_id");

                            try {

                                UserSessionManager session = new UserSessionManager(context);
                                HashMap<String, String> userDetails = session.getUserDetails();
                                // The session's user id is sent to the server as the form field
                                // student_id.
                                final String user_id = userDetails.get("user_id");

                                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                        ServerLink.create_fav,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {

                                                try {

                                                    JSONObject jsonObject = new JSONObject(response);
                                                    // The reply must be a JSON object with an integer
                                                    // "status"; a missing field or a non-JSON body
                                                    // throws JSONException, which is only printed.
                                                    int status = jsonObject.getInt("status");
                                                    // Only status 1 marks the row a favourite and rebinds
                                                    // it, which draws the active star on whichever holder
                                                    // shows the row now. Any other status, a failed request
                                                    // or unparsable JSON leaves the row unchanged, and this
                                                    // request never sets it back to inactive.
                                                    if (status == 1) {
                                                        list.get(position).put("is_fav", "true");
                                                        notifyItemChanged(position);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            // Network and server errors are dropped without any
                                            // action, so the star keeps whatever state was last
                                            // drawn.
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                            }
                                        }
                                ) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("query_id", query_id);
                                        params.put("student_id", user_id);
                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<String, String>();
                                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                                        return headers;
                                    }
                                };

                                // One queue for the list, built at the first tap.
                                synchronized (QueryListingAdapter.this) {
                                    if (requestQueue == null) {
                                        requestQueue = Volley.newRequestQueue(context);
                                    }
                                }
                                requestQueue.add(stringRequest);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the live list size, so a caller that adds or removes rows has to
        // notify the adapter to keep RecyclerView in step.
        return list.size();
    }

    /**
     * Holds the date, title, picture and star views, looked up once per inflated row so that
     * binding does not call findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView q_date, q_title;

        ImageView pic, favourite;

        public MyViewHolder(View itemView) {
            super(itemView);
            q_date = itemView.findViewById(R.id.q_date);
            q_title = itemView.findViewById(R.id.q_title);
            pic = itemView.findViewById(R.id.pic);
            favourite = itemView.findViewById(R.id.favourite);

        }
    }
}
