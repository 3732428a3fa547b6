/*
 * ArrayAdapter whose rows each show up to three report tiles. It keeps the same list the
 * ArrayAdapter holds, so rows added or cleared through the adapter appear in items. A ViewHolder
 * stored in each row view's tag caches the three tiles. applyDataToViewHolder fills tiles that
 * have a report and hides empty slots. Tapping a photo posts an OnOpenImageViewerEvent on App.BUS
 * with every loaded report in order and the tapped report's index.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.SquareImageView;
import com.dalsaren.clashot.dto.FeedReport;
import com.dalsaren.clashot.events.refactored.OnOpenImageViewerEvent;
import com.dalsaren.clashot.fragments.ClashotFragments;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReportsListViewAdapter extends ArrayAdapter<ReportsListViewItem> {

    private static final int RES_ID = R.layout.lv_item_reports;

    private ArrayList<ReportsListViewItem> items = new ArrayList<ReportsListViewItem>();
    private ClashotFragments activity;

    public ReportsListViewAdapter(ClashotFragments activity, ArrayList<ReportsListViewItem> items) {
        super(activity, R.layout.lv_item_reports, items);
        // This is the list passed to super, so it tracks addAll and clear on the adapter.
        this.items = items;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(RES_ID, null);
            // Recycled row views reuse this holder instead of looking up their children again.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.applyDataToViewHolder(getItem(position));

        return convertView;
    }

    private class ViewHolder {
        View rl_report[];
        SquareImageView iv_photo[];
        TextView tv_title[], tv_photos_number[];

        ViewHolder(View convertView) {
            rl_report = new View[]{
                    convertView.findViewById(R.id.rl_report_1),
                    convertView.findViewById(R.id.rl_report_2),
                    convertView.findViewById(R.id.rl_report_3)
            };
            iv_photo = new SquareImageView[]{
                    (SquareImageView) convertView.findViewById(R.id.iv_photo_1),
                    (SquareImageView) convertView.findViewById(R.id.iv_photo_2),
                    (SquareImageView) convertView.findViewById(R.id.iv_photo_3)
            };
            tv_title = new TextView[]{
                    (TextView) convertView.findViewById(R.id.tv_title_1),
                    (TextView) convertView.findViewById(R.id.tv_title_2),
                    (TextView) convertView.findViewById(R.id.tv_title_3)
            };
            tv_photos_number = new TextView[]{
                    (TextView) convertView.findViewById(R.id.tv_photos_number_1),
                    (TextView) convertView.findViewById(R.id.tv_photos_number_2),
                    (TextView) convertView.findViewById(R.id.tv_photos_number_3)
            };
        }

        void applyDataToViewHolder(final ReportsListViewItem item) {
            for (int i = 0; i < item.reports.length; i++) {
                final FeedReport report = item.reports[i];
                if (report != null) {
                    rl_report[i].setVisibility(View.VISIBLE);
                    tv_title[i].setText(report.title);

                    // report.items must hold at least one entry, since get(0) below reads its
                    // thumbnail.
                    int photosNumber = report.items.size();
                    tv_photos_number[i].setText(activity.getString(R.string.number_photos, photosNumber));

                    // Clearing the image first keeps a recycled row from showing an old picture
                    // while the new one loads.
                    iv_photo[i].setImageDrawable(null);
                    Picasso.with(activity).load(report.items.get(0).feedThumb).into(iv_photo[i]);

                    // This is the flat index across rows: slot 1 of row 2 gives 2 * 3 + 1 = 7.
                    // indexOf matches by identity, because items has no equals override.
                    final int position = items.indexOf(item) * 3 + i;
                    iv_photo[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is built when tapped, so it includes rows loaded after this
                            // row was bound.
                            ArrayList<FeedReport> list = new ArrayList<FeedReport>();
                            for (ReportsListViewItem item : items)
                                for (FeedReport report : item.reports)
                                    if (report != null) list.add(report);

                            App.BUS.post(new OnOpenImageViewerEvent(list, position));
                        }
                    });

                } else rl_report[i].setVisibility(View.INVISIBLE);
            }
        }
    }

}
