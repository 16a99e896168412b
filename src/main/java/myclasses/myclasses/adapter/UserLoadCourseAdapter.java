/*
 * Fills a list widget with VideoClass items, each row showing only the item's title from getTitle.
 * getView reuses any view passed in and reads its Viewholder back from the tag; a row is inflated
 * from video_listview_item_row and its title view is looked up only when there is nothing to
 * recycle. getItem returns the VideoClass object itself, and getItemId returns the position rather
 * than any id of the item.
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

public class UserLoadCourseAdapter extends BaseAdapter {
    ArrayList<VideoClass> arrayList;
    Context mContext;

    public UserLoadCourseAdapter(Context context, ArrayList<VideoClass> arrayList) {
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
            // Inflating with a null root drops the root element's layout attributes, and the list
            // gives the row default layout params instead.
            row = mInflater.inflate(R.layout.video_listview_item_row, null);

            holder = new Viewholder();
            holder.txt_title = row.findViewById(R.id.txtTitle);


            row.setTag(holder);

        } else {
            holder = (Viewholder) row.getTag();
        }

        // Every call overwrites the title, so a recycled row never keeps the text of the item it
        // showed before.
        holder.txt_title.setText(arrayList.get(i).getTitle());

        return row;
    }

    class Viewholder {
        TextView txt_title;
    }
}
