/*
 * Pages a list of ReportImage thumbnails in a ViewPager, one padded ImageView per page, loading
 * each image with Picasso at the configured width and height. setImages replaces the list,
 * rebuilds every page and jumps back to the first, and clicks report the page position to the
 * GalleryPagerClick listener passed in. Only the very first page created loads at once. Any other
 * page loads when the pager makes it the primary item, and destroyItem cancels its pending load.
 */
package com.dalsaren.clashot.fragments.feeds;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaren.clashot.dto.ReportImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

	private ArrayList<ReportImage> reportImages = new ArrayList<ReportImage>();
	private RelativeLayout.LayoutParams lp;
	public Handler imageLoadHandler = new Handler();
	private boolean isFirstTime = true;
	private GalleryPagerClick onClickListener;
	
	public void setImages(List<ReportImage> images, GalleryPagerClick listener) {
		this.reportImages.clear();
		reportImages.addAll(images);
		notifyDataSetChanged();
		pager.setCurrentItem(0);
		onClickListener = listener;
	}
	
	public interface GalleryPagerClick {
		public void onGalleryPagerClick(int position);
	}
	
	private ViewPager pager;

	private final int IMAGE_PADDING ;
	
	int imageWidth;
	int imageHeight;
	
	public GalleryPagerAdapter(ViewPager pager, int imageWidth, int imageHeight) {
		super();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.pager = pager;
		// 11 dp of horizontal padding, converted once for this pager's display density.
		IMAGE_PADDING = convertDip2Pixels(pager.getContext(), 11);
		initLayouts();
	}

	private void initLayouts() {
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate
		// all pages, so setImages never leaves stale images on screen.
		return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		return reportImages.size();
	}

	/**
	 * Converts a density independent value into device specific pixels.
	 * 
	 * @param context
	 *            Context to access device specific density
	 * @param dip
	 *            A value in dp unit
	 * @return the equivalent value in px
	 */
	public static int convertDip2Pixels(Context context, int dip) {

		// Example: 11 dp on a screen with density 2.0 gives 22 px; fractions are truncated by the
		// int cast.
		int value = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
						.getDisplayMetrics());
		return value;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(container.getContext());

		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so a listener that setImages assigns after
				// the pages exist is still used.
				onClickListener.onGalleryPagerClick(position);
			}
		});
		
		// isFirstTime is never set back to true, so later setImages calls rely on setPrimaryItem
		// to load the new pages.
		if (isFirstTime) {
			isFirstTime = false;
			loadImage(iv, position);
		}
		iv.setPadding(IMAGE_PADDING, 0, IMAGE_PADDING, 0);

		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		((ViewPager) container).addView(iv);
		return iv;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		View currentView = (View) object;
		if (currentView != null)
			loadImage((ImageView) currentView, position);
	}

	private void loadImage(ImageView iv, int position) {
		ReportImage ri = getItem(position);
		Picasso.with(pager.getContext()).load(ri.feedTn400)
				.resize(imageWidth, imageHeight)
				.into(iv);
	}

	public ReportImage getItem(int position) {
		return reportImages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Clears every pending callback on imageLoadHandler, not just this page's, then stops any
		// Picasso load still aimed at this view.
		imageLoadHandler.removeCallbacksAndMessages(null);
		Picasso.with(container.getContext()).cancelRequest((ImageView) object);
		View view = (View) object;
		((ViewPager) container).removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}
}
