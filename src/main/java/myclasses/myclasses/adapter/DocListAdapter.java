/*
 * Shows the "note" and "entry_time" values of each record as two lines of text in a RecyclerView
 * row. The adapter keeps the list passed in by reference and never changes it.
 */
package myclasses.myclasses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import myclasses.myclasses.R;

public class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.ListViewHolder>{
    private ArrayList<HashMap<String, String>> list;
    Context context;

    /**
     * Falls back to the default, so every row has the same view type.
     */
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }


    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView videonote;

        ListViewHolder(View view) {
            super(view);
            videonote = view.findViewById(R.id.videonote);

        }
    }

    public DocListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public void onBindViewHolder(@NonNull final ListViewHolder holder, final int position) {

        String word = list.get(position).get("note");
        String entry = list.get(position).get("entry_time");

        // A missing key yields null, which string concatenation prints as "null". For example,
        // note "A" and entry_time "B" give "A" on one line and "B" on the next.
        holder.videonote.setText(word + "\n" + entry);
    }


    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // With no parent given, the row layout's root layout params are discarded.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_video_list, null,false);
        return new ListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
