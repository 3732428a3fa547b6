/*
 * A grid adapter that puts a fixed "plus" view at position 0 and the reports after it, so grid
 * positions are list indices plus one. Each report cell shows its local thumbnail through Picasso.
 * Uploading reports show a progress bar and percentage, and failed ones show an error icon.
 */
package com.dalsaren.clashot.fragments.reports;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.Report;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;

public class LocalReportsAdapter extends BaseReportsAdapter {
    private static final int ADD_VIEW_TYPE = 0;
    /**
     * Two view types let the grid keep the add tile's view apart from recycled report cells.
     */
    private static final int REPORT_VIEW_TYPE = 1;

    public LocalReportsAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The extra item is the add tile, so an empty list still has a count of 1.
        return reports.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ADD_VIEW_TYPE : REPORT_VIEW_TYPE;
    }

    @Override
    public Report getItem(int position) {
        // Position 0 is the add tile and has no report, so it returns null.
        return position > 0 ? reports.get(position - 1) : null;
    }

    @Override
    public int getItemPosition(long reportID) {
        // Returns the grid position, not the list index. A report at index 2 gives 3, and an
        // absent id gives -1.
        for (int i = 0, size = reports.size(); i < size; i++) {
            if (reports.get(i).localId == reportID) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    protected void onLoadLastItem(int lastItemPosition) {
        // this function does nothing
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The add tile always gets the base class's plus view; convertView is ignored for it.
        return position == 0 ? plus : super.getView(position, convertView, parent);
    }

    @Override
    protected void deleteReportByPosition(int position) {
        // Accepts positions 1 through reports.size(); position 0, the add tile, is rejected.
        if (position <= 0 || position > reports.size())
            throw new NoSuchElementException("Invalid position");
        deleteReportById(reports.get(position - 1).localId);
        notifyDataSetChanged();
    }

    @Override
    protected void updateView(int position, ReportsViewHolder viewHolder, Report report) {
        super.updateView(position, viewHolder, report);
        if (report.thumb != null) {
            // The thumbnail is loaded from a local file path and center-cropped to 200 by 200. The
            // grey-border drawable shows while it loads and if loading fails.
            Picasso.with(context).load(Uri.fromFile(new File(report.thumb))).resize(200, 200).centerCrop()
                    .error(R.drawable.white_rect_grey_border)
                    .placeholder(R.drawable.white_rect_grey_border)
                    .into(viewHolder.image);
        }

        // Only one indicator is visible at a time: the progress strip while uploading, the error
        // icon for UPLOAD_ERROR, and neither otherwise.
        if (!report.reportStatus.equals(Report.Status.UPLOADING)) {
            viewHolder.ll_progress.setVisibility(View.INVISIBLE);
            if (report.reportStatus.equals(Report.Status.UPLOAD_ERROR)) {
                viewHolder.error_icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.error_icon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.error_icon.setVisibility(View.INVISIBLE);
            viewHolder.ll_progress.setVisibility(View.VISIBLE);
            float progress = 0;
            // Negative progress is shown as 0.
            if (report.uploadProgress >= 0) {
                progress = report.uploadProgress;
            }

            // The "##" pattern prints no decimals, so progress 42.6 shows as "43%" and sets the
            // bar to Math.round(42.6) = 43.
            DecimalFormat df = new DecimalFormat("##");
            viewHolder.progressBar.setProgress(Math.round(progress));
            viewHolder.progressText.setText(df.format(progress) + "%");
        }
    }

}
