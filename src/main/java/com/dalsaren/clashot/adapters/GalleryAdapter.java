/*
 * Shows a report's images as square thumbnails in an ArrayAdapter, loading each thumbnail URL with
 * Picasso into a reused ImageView. getView creates a view through newView only when none is
 * recycled, and always rebinds it with bindView. A click on any thumbnail casts the context to
 * ReportManager and asks it to save the whole report, not the single image.
 */
package com.dalsaren.clashot.adapters;

import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.interfaces.ReportManager;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Display report images as gallery.
 */
public class GalleryAdapter extends ArrayAdapter<ReportImage>{
		
	private ClashotActivity clashotFragments;
	private LayoutInflater inflater;
	private Report report;
	private int imageSize;

	public GalleryAdapter(ClashotActivity clashotFragments, Report report, List<ReportImage> data) {
		super(clashotFragments, R.layout.user_report_gallery_item, data);
		this.report = report;
		this.clashotFragments = clashotFragments;
		inflater = LayoutInflater.from(clashotFragments);
		// 100dp converted to pixels; Picasso resizes and center-crops each thumbnail to this
		// square.
		imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, clashotFragments.getResources().getDisplayMetrics());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = newView(position, parent);
		}
		// set data to view
		bindView(position, v);
		return v;
	}
	
	/**
	 * Create new item stub.
	 */
	public View newView(int position, ViewGroup parent) {
		// Inflated with a null parent, so the layout params of the XML root are not applied.
		View view = inflater.inflate(R.layout.user_report_gallery_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.image = (ImageView) view
				.findViewById(R.id.user_report_gallery_image);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * Fill item's widgets with data
	 */
	public void bindView(int position, View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The placeholder shows until the thumbnail at feedTn has loaded.
		Picasso.with(getContext()).load(Uri.parse(getItem(position).feedTn))
        .placeholder(R.drawable.placeholder)
        .resize(imageSize, imageSize)
        .centerCrop()
        .into(viewHolder.image);
		// The context given to the constructor must implement ReportManager, or a click throws
		// ClassCastException.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				((ReportManager) getContext()).saveReport(report);
			}
		});
		
	}
	
	
	/**
	 * Caches the thumbnail view as the item's tag so bindView skips findViewById.
	 */
	private class ViewHolder {
		ImageView image;
	}	
}
