/*
 * Shows video notes in a RecyclerView, with each row a map of strings read by the keys "note" and
 * "entry_time". onCreateViewHolder inflates custom_video_list, and ListViewHolder finds its single
 * text view once. onBindViewHolder writes the note and its date into that view. There is one view
 * type, and the row count follows the list passed to the constructor.
 */
package myclasses.myclasses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import myclasses.myclasses.R;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ListViewHolder> {

    private ArrayList<HashMap<String, String>> list;
    Context context;

    @Override
    public int getItemViewType(int position) {
        // Delegating to the base class returns the same type for every position, so all rows share
        // one holder pool and one layout.
        return super.getItemViewType(position);
    }


    public VideoListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        // The note and date are joined on two lines, so the note "Chapter 2" with entry time 10:30
        // shows "Chapter 2", then "Date : 10:30"; a key missing from the map prints as the text
        // null.
        holder.videonote.setText(list.get(position).get("note") +
                "\nDate : " + list.get(position).get("entry_time"));
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing a null parent means the root's layout width and height from the XML are ignored,
        // and the row gets the layout manager's default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_video_list, null, false);
        return new ListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder {


        TextView videonote;

        ListViewHolder(View itemView) {
            super(itemView);
            // The holder looks up videonote once, and every later bind of this recycled row reuses
            // that reference.
            videonote = itemView.findViewById(R.id.videonote);


        }
    }
}
