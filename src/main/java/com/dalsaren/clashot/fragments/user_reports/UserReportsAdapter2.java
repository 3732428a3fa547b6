/*
 * Binds FeedReport objects to grid cells of gv_item_user_reports, showing a title, a photo count
 * and the first item's thumbnail loaded with Picasso. getView inflates or reuses a cell, and the
 * ViewHolder stored in the cell's tag then fills its views from the report at that position.
 */
package com.dalsaren.clashot.fragments.user_reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.FeedReport;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserReportsAdapter2 extends ArrayAdapter<FeedReport> {

    private Context context;
    private ArrayList<FeedReport> items;
    private static final int RES_ID = R.layout.gv_item_user_reports;

    public UserReportsAdapter2(Context context, ArrayList<FeedReport> items) {
        super(context, RES_ID, items);
        // Keeps the same list object that was passed to the superclass, so getItems returns that
        // list rather than a copy.
        this.items = items;
        this.context = context;
    }

    public ArrayList<FeedReport> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(RES_ID, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // New and recycled cells both reach this line, and each cell got its ViewHolder tag when
        // it was created.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        FeedReport feedReport = getItem(position);
        viewHolder.applyDataToViewHolder(feedReport);
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_photo;
        TextView tv_title;
        TextView tv_photos_number;

        ViewHolder(View parentView) {
            iv_photo = (ImageView) parentView.findViewById(R.id.iv_photo);
            tv_title = (TextView) parentView.findViewById(R.id.tv_title);
            tv_photos_number = (TextView) parentView.findViewById(R.id.tv_photos_number);
        }

        void applyDataToViewHolder(FeedReport feedReport) {
            tv_title.setText(feedReport.title);
            // The report must hold at least one item: the count comes from items.size(), and
            // items.get(0) below throws on an empty list.
            int photosNumber = feedReport.items.size();
            tv_photos_number.setText(context.getString(R.string.number_photos, photosNumber));
            // The old drawable is cleared first, so a recycled cell does not show the previous
            // report's photo while Picasso loads the new one.
            iv_photo.setImageDrawable(null);
            Picasso.with(context)
                    .load(feedReport.items.get(0).feedThumb)
                    .into(iv_photo);
        }
    }
}
