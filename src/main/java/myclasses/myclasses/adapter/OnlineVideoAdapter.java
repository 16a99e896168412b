/*
 * Lists online videos mixed with section headings and opens a tapped video in PlayYouTubeVideo. An
 * item id of 0 marks a heading, styled large and red with the play icon hidden; any other id marks
 * a playable row. Rows are recycled, so each bind resets all the styling the other kind of row may
 * have left behind.
 */
package myclasses.myclasses.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myclasses.myclasses.R;
import myclasses.myclasses.app.PlayYouTubeVideo;
import myclasses.myclasses.item.OnlineVideos;

public class OnlineVideoAdapter extends BaseAdapter {
    ArrayList<OnlineVideos> arrayList;
    Context mContext;

    public OnlineVideoAdapter(Context context, ArrayList<OnlineVideos> arrayList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = mInflater.inflate(R.layout.online_video_play, null);
            holder = new ViewHolder();
            holder.txt_title = vi.findViewById(R.id.txtTitle);
            holder.play = vi.findViewById(R.id.online_video);
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }


        // An id of 0 marks a section heading rather than a playable video
        final int id = Integer.parseInt(arrayList.get(position).getId());
        // The id must be a decimal integer string; anything else makes parseInt throw while the
        // row is bound.
        if(id==0){
            holder.txt_title.setText(arrayList.get(position).getTitle());
            holder.txt_title.setTextColor(Color.RED);
            holder.txt_title.setAllCaps(true);
            holder.txt_title.setTextSize(22);
            holder.play.setVisibility(View.GONE);
        }else{
            // Resets every attribute the heading branch sets; without this, a recycled heading row
            // would keep red 22sp capitals.
            holder.txt_title.setText(arrayList.get(position).getTitle());
            holder.txt_title.setTextColor(Color.BLACK);
            holder.play.setVisibility(View.VISIBLE);
            holder.txt_title.setAllCaps(false);
            holder.txt_title.setTextSize(17);

        }
        // A new listener is set on each bind and captures this bind's id and position.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (id == 0) {
                    return; // a heading plays nothing
                }
                Intent intent = new Intent(mContext, PlayYouTubeVideo.class);
                // NEW_TASK lets the start succeed when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",arrayList.get(position).getUrl());
                mContext.startActivity(intent);
            }

        });
        return vi;
    }

    class ViewHolder {
        TextView txt_title;
        ImageView play;

    }
}
