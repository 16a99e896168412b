/*
 * Fills a ListView with DocSubject titles, each followed by the number of chapters the database
 * returns for that item's getSubid(). Rows are reused through a view holder stored in the view's
 * tag, and the count is queried again every time a row is drawn.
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
import myclasses.myclasses.item.DocSubject;

public class DocSubjectAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<DocSubject> arrayList;

    public DocSubjectAdapter(Context mContext, ArrayList<DocSubject> arrayList) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder;
        if (view == null) {
            // Inflating with a null root drops the layout params of the row layout's root element.
            view = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.doc_subject_listview_item_row, null);
            viewholder = new Viewholder();
            viewholder.txt_title = view.findViewById(R.id.txtTitle);
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }

        // A new DatabaseHandler is created on every getView call, including for reused rows.
        DatabaseHandler db = new DatabaseHandler(mContext);

        // The count is the size of getChapterMaterialList for this item's getSubid(); two results
        // give "<title> (No. of chapters 2)".
        viewholder.txt_title.setText(arrayList.get(i).getTitle()+" (No. of chapters "+db.getChapterMaterialList(arrayList.get(i).getSubid()).size()+")");

        return view;
    }

    class Viewholder {
        TextView txt_title;


    }
}
