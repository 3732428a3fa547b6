/*
 * Caches the views of one report grid cell. Butter Knife binds them in the constructor, and the
 * holder stores itself as the cell's tag so a recycled convertView can return it. setSelected
 * draws the image's checked state.
 */
package com.dalsaren.clashot.fragments.reports;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.SelectableImageView;

public class ReportsViewHolder {
    @InjectView(R.id.reports_grid_item_image) public SelectableImageView image;
    @InjectView(R.id.ll_progress) public LinearLayout ll_progress;
    @InjectView(R.id.report_grid_bottom_progress_value) public TextView progressText;
    @InjectView(R.id.report_grid_bottom_progress) public ProgressBar progressBar;
    @InjectView(R.id.reports_warning_icon) public ImageView error_icon;

    public ReportsViewHolder(View convertView) {
        ButterKnife.inject(this, convertView);
        // Lets adapters recover this holder from a recycled view through getTag instead of looking
        // up the views again.
        convertView.setTag(this);
    }

    public void setSelected(boolean selected) {
        image.setSelected(selected);
        // Redraws the image at once so the new selection state shows.
        image.invalidate();
    }
}
