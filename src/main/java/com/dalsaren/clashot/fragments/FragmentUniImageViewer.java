/*
 * Shows a swipeable, zoomable pager over report images passed in through newInstance, opening at a
 * chosen position. The inner ImageViewPagerAdapter inflates one ImageViewTouch per page. Picasso
 * loads the first page the adapter creates at once, and every other page when the pager makes it
 * primary, scaled to fit the screen. Page changes go to OnNewImageOpenListener and single taps to
 * OnImageClickListener. Both listeners are optional public fields; to receive the initial report,
 * OnNewImageOpenListener must be set before onCreateView. The fragment and the adapter share one
 * images list reference.
 */
package com.dalsaren.clashot.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentUniImageViewer extends BaseFragment {

	/**
	 * Used only to tag the page-change log line.
	 */
	private static final String TAG = "FragmentUniversalImageViewer";
	private static final String EXTRAS_IMAGES = "extras_images";
	private static final String EXTRAS_POSITION = "extras_position";
	private View layout;
	private ViewPager imageViewPager;
	private ArrayList<ReportImage> images;
	public OnImageClickListener onImageClickListener;
	public OnNewImageOpenListener onNewImageOpenListener;
	private ImageViewPagerAdapter imageViewPagerAdapter;
	private int startPosition;

	/**
	 * The list must be Serializable at runtime or the cast throws ClassCastException; onCreate
	 * casts it back to ArrayList, so another Serializable List type fails there.
	 */
	public static FragmentUniImageViewer newInstance(final List<ReportImage> images, final int position) {

		FragmentUniImageViewer fragment = new FragmentUniImageViewer();
		Bundle args = new Bundle();
		args.putSerializable(EXTRAS_IMAGES, (Serializable) images);
		args.putInt(EXTRAS_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance; without arguments getArguments() returns null and
		// this line throws.
		images = (ArrayList<ReportImage>) getArguments().getSerializable(EXTRAS_IMAGES);
		startPosition = getArguments().getInt(EXTRAS_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_uni_image_viewer, null);
		imageViewPager = (ViewPager) layout.findViewById(R.id.image_viewer_pager);
		imageViewPagerAdapter = new ImageViewPagerAdapter(inflater, images);
		imageViewPager.setAdapter(imageViewPagerAdapter);
		imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				LogUtils.LOGD(TAG, "onPageSelected " + position);
				// position is a pager index, which matches the images index because the adapter
				// pages over the same list.
				ReportImage reportImage = images.get(position);
				if (onNewImageOpenListener != null) {
					onNewImageOpenListener.onNewImageOpen(position, images.size(), reportImage.reportItemId);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// This report always sends imageNumber 0 and the item at getCurrentItem(), which is still
		// the first image on a fresh pager. A nonzero startPosition then changes the current item,
		// and the pager reports it through onPageSelected above. An empty list makes images.get
		// throw here when a listener is set.
		if (onNewImageOpenListener != null) {
			onNewImageOpenListener.onNewImageOpen(0, images.size(), images.get(imageViewPager.getCurrentItem()).reportItemId);
		}
		imageViewPager.setCurrentItem(startPosition);
		return layout;
	}

	/**
	 * Picks a File or a URL source by the bigTn prefix, then resizes with centerInside so the
	 * image fits within the screen. For example, a 4000x3000 photo on a 1080x1920 screen scales by
	 * min(0.27, 0.64) to 1080x810.
	 */
	private void loadImage(ImageViewTouch iv, int position) {
		ReportImage reportImage = images.get(position);
		Picasso picasso = Picasso.with(getActivity());
		RequestCreator creator;
		if (isImageLocal(reportImage)) {
			creator = picasso.load(new File(reportImage.bigTn));
		} else {
			creator = picasso.load(reportImage.bigTn);
		}
		UiUtils.ScreenSize screenSize = UiUtils.getScreenSize(getActivity());
		creator.resize(screenSize.width, screenSize.height);
		creator.centerInside();
		creator.into(iv);
	}

	/**
	 * Anything not starting with "http" counts as a local file path; "https" URLs also match the
	 * prefix.
	 */
	private boolean isImageLocal(ReportImage reportImage) {
		return !reportImage.bigTn.startsWith("http");
	}

	public OnImageClickListener getOnImageClickListener() {
		return onImageClickListener;
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public OnNewImageOpenListener getOnNewImageOpenListener() {
		return onNewImageOpenListener;
	}

	public void setOnNewImageOpenListener(OnNewImageOpenListener onNewImageOpenListener) {
		this.onNewImageOpenListener = onNewImageOpenListener;
	}

	/**
	 * This method and the two below use fields set in onCreateView, so they are valid only after
	 * the view exists.
	 */
	public int getCurrentItemPosition() {
		return imageViewPager.getCurrentItem();
	}

	public void notifyDataSetChanged() {
		imageViewPagerAdapter.notifyDataSetChanged();
	}

	public int getCount() {
		return imageViewPagerAdapter.getCount();
	}

	private class ImageViewPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private List<ReportImage> images;

		public ImageViewPagerAdapter(LayoutInflater inflater, List<ReportImage> images) {
			this.inflater = inflater;
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		/**
		 * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
		 * changed entries are redrawn.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Cancels the pending Picasso load for the page's ImageViewTouch, which is stored in
			// the frame's tag, so a late download does not target a removed view.
			if (object != null) {
				View v = (View) object;
				Picasso.with(getActivity()).cancelRequest((ImageViewTouch) v.getTag());
				((ViewPager) container).removeView(v);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		/**
		 * The pager can call this more than once for the same page, so loadImage may be issued
		 * repeatedly for it.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			final View currentView = (View) object;

			if (currentView != null) {
				loadImage((ImageViewTouch) currentView.getTag(), position);
			}
		}

		/**
		 * Belongs to the adapter, and each onCreateView builds a new adapter, so the immediate
		 * first load happens once per view.
		 */
		private boolean isFirstTime = true;

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			View frame = inflater.inflate(R.layout.item_image_viewer, null);
			final ImageViewTouch imageViewTouch = (ImageViewTouch) frame.findViewById(R.id.iv_image);
			// The tag lets destroyItem and setPrimaryItem reach the image view from the page
			// object the pager hands back.
			frame.setTag(imageViewTouch);
			imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			imageViewTouch.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
				@Override
				public void onSingleTapConfirmed() {
					if (onImageClickListener != null) {
						onImageClickListener.onImageClick();
					}
				}
			});
			((ViewPager) collection).addView(frame);
			// only the very first page loads here; later pages load in setPrimaryItem
			if (isFirstTime) {
				isFirstTime = false;
				loadImage(imageViewTouch, position);
			}
			return frame;
		}
	}

	/**
	 * Interface definition for a callback to be invoked when the current image was changed
	 */
	public interface OnNewImageOpenListener {
		/**
		 * @param imageNumber
		 *            page position
		 * @param totalImages
		 * @param reportItemId
		 */
		public void onNewImageOpen(int imageNumber, int totalImages, long reportItemId);
	}

	/**
	 * Interface definition for a callback to be invoked when the image was clicked
	 */
	public interface OnImageClickListener {
		public void onImageClick();
	}
}
