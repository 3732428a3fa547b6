/*
 * Gives typed access to the views of the fragment_feed_report_details layout by walking the
 * inflated tree once and keeping direct references, so callers avoid repeated findViewById
 * lookups. The static id table gives each identified view a slot, and the constructor asks
 * mapBindings for an array of that many slots and casts each entry into its public field. No
 * variables or observables are bound, so the dirty-flag methods only track whether the one
 * scheduled rebind has run. Instances come from the static inflate and bind methods, and bind
 * refuses any root not tagged for this layout.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.new_wizard.TagsView;
import com.dalsaren.clashot.ui.widgets.FeedCircleAvatar;
import com.dalsaren.clashot.ui.widgets.RoundedInterceptorView;

public class FragmentFeedReportDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView feedReportDetailsCategoryLabel;
    @NonNull
    public final TextView feedReportDetailsCategoryText;
    @NonNull
    public final View feedReportDetailsDivider2;
    @NonNull
    public final View feedReportDetailsDivider3;
    @NonNull
    public final ToggleButton feedReportDetailsFollow;
    @NonNull
    public final FeedCircleAvatar feedReportDetailsImage;
    @NonNull
    public final TextView feedReportDetailsLocationLabel;
    @NonNull
    public final TextView feedReportDetailsLocationText;
    @NonNull
    public final FrameLayout feedReportDetailsMap;
    @NonNull
    public final RoundedInterceptorView feedReportDetailsMapRoundedContainer;
    @NonNull
    public final TextView feedReportDetailsName;
    @NonNull
    public final TextView feedReportDetailsPublishedLabel;
    @NonNull
    public final TextView feedReportDetailsPublishedText;
    @NonNull
    public final TextView feedReportDetailsText;
    @NonNull
    public final TagsView feedReportDetailsTextHashtagView;
    @NonNull
    public final TextView feedReportDetailsViewsLabel;
    @NonNull
    public final TextView feedReportDetailsViewsText;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final RelativeLayout rlContent;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    /**
     * The layout's root ScrollView, held so its tag can be cleared in the constructor.
     */
    @NonNull
    private final ScrollView mboundView0;

    static {
        // Slot numbers here must match the indexes read in the constructor; for example
        // feed_report_details_category_label is put at 14, and bindings[14] is cast to the
        // TextView stored in feedReportDetailsCategoryLabel.
        sViewsWithIds.put(R.id.pb_loading, 1);
        sViewsWithIds.put(R.id.rl_content, 2);
        sViewsWithIds.put(R.id.feed_report_details_image, 3);
        sViewsWithIds.put(R.id.feed_report_details_name, 4);
        sViewsWithIds.put(R.id.feed_report_details_follow, 5);
        sViewsWithIds.put(R.id.feed_report_details_divider2, 6);
        sViewsWithIds.put(R.id.feed_report_details_text, 7);
        sViewsWithIds.put(R.id.feed_report_details_text_hashtag_view, 8);
        sViewsWithIds.put(R.id.feed_report_details_divider3, 9);
        sViewsWithIds.put(R.id.feed_report_details_published_label, 10);
        sViewsWithIds.put(R.id.feed_report_details_published_text, 11);
        sViewsWithIds.put(R.id.feed_report_details_views_label, 12);
        sViewsWithIds.put(R.id.feed_report_details_views_text, 13);
        sViewsWithIds.put(R.id.feed_report_details_category_label, 14);
        sViewsWithIds.put(R.id.feed_report_details_category_text, 15);
        sViewsWithIds.put(R.id.feed_report_details_location_label, 16);
        sViewsWithIds.put(R.id.feed_report_details_location_text, 17);
        sViewsWithIds.put(R.id.feed_report_details_map, 18);
        sViewsWithIds.put(R.id.feed_report_details_map_rounded_container, 19);
    }

    public FragmentFeedReportDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding tracks, which is why onFieldChange
        // never has anything to handle.
        super(bindingComponent, root, 0);
        // Walks the view tree under root once and returns 20 slots: the root at 0 and one for each
        // id in sViewsWithIds, at 1 to 19.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // Each cast must match the view type the layout declares for that id; a mismatch throws
        // ClassCastException while the binding is being built.
        this.feedReportDetailsCategoryLabel = (TextView) bindings[14];
        this.feedReportDetailsCategoryText = (TextView) bindings[15];
        this.feedReportDetailsDivider2 = (View) bindings[6];
        this.feedReportDetailsDivider3 = (View) bindings[9];
        this.feedReportDetailsFollow = (ToggleButton) bindings[5];
        this.feedReportDetailsImage = (FeedCircleAvatar) bindings[3];
        this.feedReportDetailsLocationLabel = (TextView) bindings[16];
        this.feedReportDetailsLocationText = (TextView) bindings[17];
        this.feedReportDetailsMap = (FrameLayout) bindings[18];
        this.feedReportDetailsMapRoundedContainer = (RoundedInterceptorView) bindings[19];
        this.feedReportDetailsName = (TextView) bindings[4];
        this.feedReportDetailsPublishedLabel = (TextView) bindings[10];
        this.feedReportDetailsPublishedText = (TextView) bindings[11];
        this.feedReportDetailsText = (TextView) bindings[7];
        this.feedReportDetailsTextHashtagView = (TagsView) bindings[8];
        this.feedReportDetailsViewsLabel = (TextView) bindings[12];
        this.feedReportDetailsViewsText = (TextView) bindings[13];
        this.mboundView0 = (ScrollView) bindings[0];
        // Removes the layout marker tag that bind matched, leaving the root's plain tag empty.
        this.mboundView0.setTag(null);
        this.pbLoading = (ProgressBar) bindings[1];
        this.rlContent = (RelativeLayout) bindings[2];
        // Registers this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first binding pass, which here only clears the dirty flags because no
        // variables exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit; requestRebind then schedules executeBindings, which
            // clears it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending = false;
            // Any nonzero value counts as pending, including the initial -1.
            if (this.mDirtyFlags != 0L) {
                pending = true;
            }
            return pending;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, since this class has no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and resets under the same lock, so an invalidateAll from another thread cannot
        // fall between the two steps: it either lands before and is cleared, or lands after and
        // stays pending.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentFeedReportDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedReportDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true,
        // and creates this class for the result.
        return (FragmentFeedReportDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_feed_report_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFeedReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedReportDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is not attached and no parent layout params are
        // resolved; the new view still goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_feed_report_details, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFeedReportDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedReportDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The inflated root carries this marker tag; a view from another layout, or one with a
        // null tag, fails the check.
        if ("layout/fragment_feed_report_details_0".equals(view.getTag())) {
            return new FragmentFeedReportDetailsBinding(bindingComponent, view);
        }
        // The message shows the actual tag, e.g. "view tag isn't correct on view:null" for an
        // untagged view.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
