/*
 * Binds past user queries, each a map of strings, to RecyclerView rows showing the query text, its
 * entry time and an image. Tapping a row opens AnswerActivity for that row's query_id.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import myclasses.myclasses.R;
import myclasses.myclasses.app.Activity.AnswerActivity;

public class QueryHistoryAdapter extends RecyclerView.Adapter<QueryHistoryAdapter.MyViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> list;


    public QueryHistoryAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.list = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.query_history_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Rows read the map keys query, entry_time, image and query_id.
        holder.q_title.setText(list.get(position).get("query"));
        holder.q_date.setText("Date: " + list.get(position).get("entry_time"));
        // Picasso shows no_image while loading and again if loading fails, and cancels the earlier
        // request when the holder is rebound.
        Picasso.with(context).load(list.get(position).get("image")).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.pic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position captured at bind time to look up the id when the row is
                // tapped.
                String query_id = list.get(position).get("query_id");

                // NEW_TASK lets the start succeed from a context that is not an Activity.
                context.startActivity(new Intent(context, AnswerActivity.class).putExtra("query_id", query_id)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per created holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView q_title, q_date;
        ImageView pic;

        public MyViewHolder(View itemView) {
            super(itemView);
            q_date = itemView.findViewById(R.id.q_date);
            q_title = itemView.findViewById(R.id.q_title);
            pic = itemView.findViewById(R.id.pic);
        }
    }

}
