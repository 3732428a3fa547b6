/*
 * Binds the fragment_friends_feed layout. mapBindings fills seven slots, with the root
 * RelativeLayout at 0 and six identified views, including two separate SwipeRefreshLayouts, at 1
 * to 6. The constructor casts each slot into a public field, clears the root's layout tag and
 * schedules one rebind. No variables or observables are bound, so the dirty flag only reports
 * whether that rebind has run, and instances come from the static inflate and bind methods.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentFriendsFeedBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final FrameLayout feedInvitePlaceHolder;
    @NonNull
    public final ListView feedReportsList;
    @NonNull
    public final ImageView imageEmpty;
    @NonNull
    public final SwipeRefreshLayout noReportsPlaceholder;
    @NonNull
    public final SwipeRefreshLayout ptrlReports;
    /**
     * All bits are set at creation, so pending work is reported before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.ptrl_reports, 1);
        sViewsWithIds.put(R.id.feed_reports_list, 2);
        sViewsWithIds.put(R.id.feed_invite_place_holder, 3);
        sViewsWithIds.put(R.id.no_reports_placeholder, 4);
        sViewsWithIds.put(R.id.empty_text, 5);
        sViewsWithIds.put(R.id.image_empty, 6);
    }

    public FragmentFriendsFeedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is one more than the highest slot, 6 for image_empty, because slot 0 holds the root.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyText = (TextView) bindings[5];
        this.feedInvitePlaceHolder = (FrameLayout) bindings[3];
        this.feedReportsList = (ListView) bindings[2];
        this.imageEmpty = (ImageView) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 4 goes to noReportsPlaceholder and slot 1 to ptrlReports; swapping these indexes
        // would still compile and cast, since both are SwipeRefreshLayouts, but each field would
        // then hold the other view.
        this.noReportsPlaceholder = (SwipeRefreshLayout) bindings[4];
        this.ptrlReports = (SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules executeBindings, which resets the flag to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending = false;
            if (this.mDirtyFlags != 0L) {
                pending = true;
            }
            return pending;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable fields exist, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The lock covers both the read and the reset, so a flag set by another thread is not
        // dropped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentFriendsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFriendsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding, attaching to root only if
        // attachToRoot is true.
        return (FragmentFriendsFeedBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_friends_feed, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFriendsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFriendsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and validates the result through bind.
        return bind(inflater.inflate(R.layout.fragment_friends_feed, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFriendsFeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFriendsFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker; for a view inflated from another layout,
        // bind throws with that view's tag in the message.
        if ("layout/fragment_friends_feed_0".equals(view.getTag())) {
            return new FragmentFriendsFeedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
