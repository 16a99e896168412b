/*
 * Binds a list of answer records, each a map from string keys to string values, to RecyclerView
 * rows. Each row shows the solution text, an image loaded through Picasso, and a teacher line.
 * Tapping a row copies six fields of that record into an Intent and opens AnswerDetailActivity.
 * The adapter keeps the caller's list itself, not a copy, so it shows whatever that list holds.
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
import myclasses.myclasses.app.Activity.AnswerDetailActivity;

public class AnswerListingAdapter extends RecyclerView.Adapter<AnswerListingAdapter.MyViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> list;

    public AnswerListingAdapter(Context listing_activity, ArrayList<HashMap<String, String>> listItems) {

        context = listing_activity;
        list = listItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false applies the parent's layout params, while
        // RecyclerView does the attaching itself.
        View v = LayoutInflater.from(context).inflate(R.layout.answer_list_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.ans.setText(list.get(position).get("solution"));
        // The placeholder and the error image are the same drawable, so a loading image and a
        // failed load look the same.
        Picasso.with(context).load(list.get(position).get("answerImage"))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.pic);

        String teacherName = list.get(position).get("teacher_name");
        String ratings = list.get(position).get("ratings");
        String no_rating = list.get(position).get("no_rating");
        // Every record needs a "ratings" value. "0" means unrated and shows only the name; for
        // example, ratings "4.5" with no_rating "3" gives "By: <name>, Ratings: 4.5 (3)".
        if (!ratings.equals("0")) {
            holder.teacher.setText("By: " + teacherName + ", Ratings: " + ratings + " ("+ no_rating +")");
        } else {
            holder.teacher.setText("By " + teacherName);
        }

        // The listener reads the record at the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String answer = list.get(position).get("solution");
                String image = list.get(position).get("answerImage");
                String student_id = list.get(position).get("student_id");
                String query_id = list.get(position).get("query_id");
                String answer_id = list.get(position).get("answer_id");
                String teacher_id = list.get(position).get("teacher_id");

                Intent i = new Intent(context, AnswerDetailActivity.class);
                i.putExtra("answerImage", image);
                i.putExtra("solution", answer);
                i.putExtra("student_id", student_id);
                i.putExtra("query_id", query_id);
                i.putExtra("answer_id", answer_id);
                i.putExtra("teacher_id", teacher_id);
                // This flag lets startActivity work even when the stored context is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the image view and both text views so binding a row does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        TextView ans, teacher;

        public MyViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            ans = itemView.findViewById(R.id.ans);
            teacher = itemView.findViewById(R.id.teacher);

        }
    }
}
