/*
 * Provides VideoClass rows for a list widget, each showing only the item's title. getView keeps a
 * Viewholder in the tag of every row it inflates from video_listview_item_row, and on a later call
 * with that row it reads the holder back instead of searching for txtTitle again. getItem returns
 * the VideoClass at the given index, and getItemId returns the index itself.
 */
package myclasses.myclasses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import myclasses.myclasses.R;
import myclasses.myclasses.item.VideoClass;

public class VideoClassAdapter extends BaseAdapter {
    ArrayList<VideoClass> arrayList;
    Context mContext;


    public VideoClassAdapter(Context context,  ArrayList<VideoClass> arrayList) {
        this.arrayList = arrayList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int post) {
        return arrayList.get(post);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int i, View v, ViewGroup parent) {
        View row = v;
        Viewholder holder;
        if (row == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a root ignores the layout attributes of the XML root, and the list
            // assigns default layout params.
            row = mInflater.inflate(R.layout.video_listview_item_row, null);

            holder = new Viewholder();
            holder.txt_title = row.findViewById(R.id.txtTitle);


            row.setTag(holder);

        } else {
            holder = (Viewholder) row.getTag();
        }

        // The title is set on every call, so a recycled row always shows the current item rather
        // than the one it showed before.
        holder.txt_title.setText(arrayList.get(i).getTitle());

        return row;
    }

    class Viewholder {
        TextView txt_title;
    }
}
