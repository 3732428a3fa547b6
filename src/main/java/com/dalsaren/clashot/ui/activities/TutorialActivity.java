/*
 * Runs a three-page onboarding pager in which each page shows a centre-cropped image with a title
 * and body text. Indicator views inside pageSelectorContainer mirror the current page, matched by
 * child index. The skip button shows skip on a grey background until the last page, where it turns
 * into start on green. Tapping it on any page records in user preferences that the tutorial was
 * completed and finishes the activity. The page listener is registered before the adapter is set,
 * and its lastSelected field is the state its two callbacks share.
 */
package com.dalsaren.clashot.ui.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.TutorialLayoutBinding;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends BaseActivity {

    private TutorialLayoutBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.tutorial_layout);

        viewBinding.skipButton.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                App.getUserPreferences().setTutorialInitialised();
                finish();
            }
        });

        init();
    }

    private void init() {

        viewBinding.tutorialViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // The indicator currently marked selected; null until the first callback marks one.
            private View lastSelected;

            @Override
            public void onPageSelected(int position) {
                if (lastSelected != null) {
                    lastSelected.setSelected(false);
                }

                // With three pages getCount() is 3, so only position 2 shows the start label.
                if (position == viewBinding.tutorialViewPager.getAdapter().getCount() - 1) {
                    viewBinding.skipButton.setText(getText(R.string.start));
                    viewBinding.skipButton.setBackgroundResource(R.drawable.green_rounded);
                } else {
                    viewBinding.skipButton.setText(R.string.skip);
                    viewBinding.skipButton.setBackgroundResource(R.drawable.grey_rounded);
                }

                // Assumes pageSelectorContainer has a child for each page index. A missing child
                // gives null, and setSelected then throws.
                lastSelected = viewBinding.pageSelectorContainer.getChildAt(position);
                lastSelected.setSelected(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Marks the first indicator on the first scroll report while no indicator is
                // selected yet, so page 0 is shown as selected before any page selection happens.
                if (lastSelected == null) {
                    lastSelected = viewBinding.pageSelectorContainer.getChildAt(0);
                    lastSelected.setSelected(true);
                }
            }
        });

        // Order in this list sets the page order and the indicator index each page maps to.
        viewBinding.tutorialViewPager.setAdapter(new TutorialViewPagerAdapter(new ArrayList<TutorialDataHolder>() {{
            add(new TutorialDataHolder(R.drawable.tour_1, R.string.tutorial_1_title, R.string.tutorial_1_description));
            add(new TutorialDataHolder(R.drawable.tour_2, R.string.tutorial_2_title, R.string.tutorial_2_description));
            add(new TutorialDataHolder(R.drawable.tour_3, R.string.tutorial_3_title, R.string.tutorial_3_description));
        }}));
    }

    /**
     * Inflates each page on demand and removes it when the pager discards it; the object returned
     * for a page is its view.
     */
    private static class TutorialViewPagerAdapter extends PagerAdapter {

        private List<TutorialDataHolder> data;
        private LayoutInflater inflater;

        private TutorialViewPagerAdapter(List<TutorialDataHolder> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Created once from the first container's context and reused for later pages.
            if (inflater == null) {
                inflater = LayoutInflater.from(container.getContext());
            }

            View view = inflater.inflate(R.layout.tutorial_view_pager_item, container, false);
            TutorialDataHolder tutorialDataHolder = data.get(position);

            GlideApp.with(container.getContext()).load(tutorialDataHolder.getBackgroundResourceId()).centerCrop()
                    .into((ImageView) view.findViewById(R.id.tutorial_background_image_view));

            ((TextView) view.findViewById(R.id.tutorial_title_text_view)).setText(container.getResources()
                    .getText(tutorialDataHolder.getTutorialTextTitleResourceId()));

            ((TextView) view.findViewById(R.id.tutorial_body_text_view)).setText(container.getResources()
                    .getText(tutorialDataHolder.getTutorialTextBodyResourceId()));

            // instantiateItem is where the page gets added to the container.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Matches because instantiateItem returns the page view itself as its key object.
            return view.equals(object);
        }
    }

    /**
     * Fixed set of drawable and string resource ids for one page, assigned only in the
     * constructor.
     */
    private class TutorialDataHolder {
        private int backgroundResourceId;
        private int tutorialTextTitleResourceId;
        private int tutorialTextBodyResourceId;

        private TutorialDataHolder(int backgroundResourceId, int tutorialTextTitleResourceId, int tutorialTextBodyResourceId) {
            this.backgroundResourceId = backgroundResourceId;
            this.tutorialTextTitleResourceId = tutorialTextTitleResourceId;
            this.tutorialTextBodyResourceId = tutorialTextBodyResourceId;
        }

        public int getBackgroundResourceId() {
            return backgroundResourceId;
        }

        public int getTutorialTextTitleResourceId() {
            return tutorialTextTitleResourceId;
        }

        public int getTutorialTextBodyResourceId() {
            return tutorialTextBodyResourceId;
        }
    }
}
