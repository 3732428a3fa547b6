/*
 * Adapts rows of up to three reports to a ListView so that it looks like a three-column grid.
 * getView inflates a row once and keeps a ViewHolder in its tag for reuse, and the holder fills
 * the three slots from the row's reports array. Tapping a photo flattens all rows into one list of
 * non-null reports and posts an open-viewer event with the tapped index. updateExpertBalanceForAll
 * writes a balance into every report held.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.ui.widgets.SquareImageView;

import java.util.ArrayList;

public class ReportsGridTypeListViewAdapter extends ArrayAdapter<ReportsListViewItem> {
    private static final int RES_ID = R.layout.lv_item_reports;
    private static final int ROW_ITEMS_COUNT = 3;

    private ArrayList<ReportsListViewItem> items = new ArrayList<>();

    public ReportsGridTypeListViewAdapter(@NonNull Context context, ArrayList<ReportsListViewItem> items) {
        super(context, RES_ID, items);
        // Keeps the same list reference passed to super, so getItems and the click handler see the
        // rows the adapter shows.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(RES_ID, parent, false);
            // A holder is made only for a newly inflated row; recycled rows reuse the one in their
            // tag.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.applyDataToViewHolder(getItem(position));

        return convertView;
    }

    public ArrayList<ReportsListViewItem> getItems(){
        return this.items;
    }

    /**
     * Changes the report objects only; nothing here asks the list to redraw.
     */
    public void updateExpertBalanceForAll(float expertBalance) {
        for (int i = 0; i < getCount(); i++) {
            ReportsListViewItem item = getItem(i);

            // Walks exactly three slots, matching the fixed length of each row's reports array.
            for (int j = 0 ; j < ROW_ITEMS_COUNT; j++) {
                FeedReport report = item.reports[j];
                if (report != null) {
                    report.expertBalance = expertBalance;
                }
            }
        }
    }

    private class ViewHolder {

        View[] rl_report;
        SquareImageView[] iv_photo;
        TextView[] tv_title;

        /**
         * Each array lists the three slots in row order, so index i in every array is the same
         * column.
         */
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
        }

        void applyDataToViewHolder(ReportsListViewItem item) {

            for (int i = 0; i < item.reports.length; i++) {
                final FeedReport report = item.reports[i];

                if (report == null) {
                    // INVISIBLE keeps the slot's space, so a short last row still lines up with
                    // the columns above.
                    rl_report[i].setVisibility(View.INVISIBLE);
                } else {
                    rl_report[i].setVisibility(View.VISIBLE);

                    tv_title[i].setText(report.title);

                    report.items.size();
                    // Clears a recycled image so the previous thumbnail is not shown while the new
                    // one loads.
                    iv_photo[i].setImageDrawable(null);

                    GlideApp.with(iv_photo[i])
                            .load(report.items.get(0).feedThumb)
                            .into(iv_photo[i]);

                    // index of this report in the flattened list of all reports
                    final int position = items.indexOf(item) * ROW_ITEMS_COUNT + i;

                    // The flattened list is built at tap time, skipping empty slots, while
                    // position was fixed at bind time; for example, row 2, slot 1 gives 2 * 3 + 1
                    // = 7.
                    iv_photo[i].setOnClickListener(view -> {
                        ArrayList<FeedReport> list = new ArrayList<>();

                        for (ReportsListViewItem r : items) {
                            for (FeedReport fr : r.reports) {
                                if (fr != null) {
                                    list.add(fr);
                                }
                            }
                        }

                        App.BUS.post(new OnOpenReportsViewerFragmentEvent(list, position));
                    });
                }
            }
        }
    }
}
