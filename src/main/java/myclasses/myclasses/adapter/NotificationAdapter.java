/*
 * Shows notifications in a list, one row per item with a title and content, both rendered from
 * HTML markup. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package myclasses.myclasses.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import myclasses.myclasses.R;
import myclasses.myclasses.item.Notification;

public class NotificationAdapter extends BaseAdapter {

    ArrayList<Notification> arrayList;
    Context mContext;

    public  NotificationAdapter (Context context, ArrayList < Notification > arrayList) {
        this.arrayList = arrayList;
        mContext = context;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = mInflater.inflate(R.layout.notification_item_row, null);
            holder = new ViewHolder();
            holder.txt_title = vi.findViewById(R.id.txtTitle);
            holder.description=vi.findViewById(R.id.txtContent);
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }

        // Html.fromHtml turns tags in the text into styled spans, so both plain text and markup
        // display.
        holder.txt_title.setText(Html.fromHtml(arrayList.get(position).getTitle()));
        holder.description.setText(Html.fromHtml(arrayList.get(position).getContent()));

        return vi;
    }


    class ViewHolder {
        TextView txt_title,description;

    }
}
