/*
 * Lists VideoChapter items, labelling each row with its title and the number of videos stored for
 * that chapter's subid. getView recycles rows through a Viewholder kept in the row's tag,
 * inflating video_chapter_listview_item_row only when there is nothing to reuse. The video count
 * is read from DatabaseHandler each time a row is shown, so it reflects the current database
 * contents. Item ids are the positions in the list.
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
import myclasses.myclasses.database.DatabaseHandler;
import myclasses.myclasses.item.VideoChapter;

public class VideoChapterAdapter extends BaseAdapter {
    ArrayList<VideoChapter> arrayList;
    Context mContext;


    public VideoChapterAdapter(Context context, ArrayList<VideoChapter> arrayList) {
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
            // With a null root, the row gets default layout params from the list, not the ones
            // declared on the layout's root element.
            row = mInflater.inflate(R.layout.video_chapter_listview_item_row, null);

            holder = new Viewholder();
            holder.txt_title = row.findViewById(R.id.txtTitle);


            row.setTag(holder);

        } else {
            holder = (Viewholder) row.getTag();
        }

        // A new DatabaseHandler is created on every getView call, and the count is the size of the
        // list that getAllVideoList returns for the chapter's subid; an empty result shows 0.
        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

        // Two spaces separate the title from the count, so a chapter titled "Intro" with 3 stored
        // videos reads "Intro  (No. of videos 3)".
        holder.txt_title.setText(arrayList.get(i).getTitle() + "  "
                + "(No. of videos "
                + databaseHandler.getAllVideoList(arrayList.get(i)
                .getSubid()).size() + ")");

        return row;
    }

    class Viewholder {
        TextView txt_title;
    }
}
