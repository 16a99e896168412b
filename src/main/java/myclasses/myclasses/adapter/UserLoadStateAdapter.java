/*
 * Binds a list of VideoClass items to rows showing their titles, in the same way as the class and
 * course lists. When getView receives no reusable view, it inflates video_listview_item_row, finds
 * txtTitle once and tags the row with the holder. When it receives a reusable view, it reads the
 * holder from the tag. getCount and getItem read the backing list directly, and ids equal
 * positions.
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

public class UserLoadStateAdapter extends BaseAdapter {
    ArrayList<VideoClass> arrayList;
    Context mContext;

    public UserLoadStateAdapter(Context context, ArrayList<VideoClass> arrayList) {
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
            // A null root means the XML root's layout_ attributes are ignored, and the list
            // supplies default layout params for the row.
            row = mInflater.inflate(R.layout.video_listview_item_row, null);

            holder = new Viewholder();
            holder.txt_title = row.findViewById(R.id.txtTitle);



            row.setTag(holder);

        } else {
            holder = (Viewholder) row.getTag();
        }

        // The title is reset on every call, including for recycled rows, so stale text from an
        // earlier item is replaced.
        holder.txt_title.setText(arrayList.get(i).getTitle());

        return row;
    }

    class Viewholder {
        TextView txt_title;
    }
}
