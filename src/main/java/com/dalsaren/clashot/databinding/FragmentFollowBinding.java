/*
 * Holds direct references to the five identified views of the fragment_follow layout and to its
 * root FrameLayout, all filled once from the array that mapBindings builds. Construction maps the
 * tree, casts each slot, clears the root's layout tag, registers the binding on the root and
 * schedules a rebind. Because no variables or observable fields exist, executeBindings only clears
 * the dirty flag, and the screen is driven through the public view fields.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentFollowBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final FrameLayout followInviteFriendsFragmentContainer;
    @NonNull
    public final ListView listView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvEmptyView;
    /**
     * Stays -1 until the first executeBindings run; hasPendingBindings treats any nonzero value as
     * pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.listView, 3);
        sViewsWithIds.put(R.id.tv_empty_view, 4);
        sViewsWithIds.put(R.id.followInviteFriendsFragmentContainer, 5);
    }

    public FragmentFollowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root at 0 and the five ids at 1 to 5; the count must exceed the largest
        // slot in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Slot 5 holds the FrameLayout with id followInviteFriendsFragmentContainer, which is
        // separate from the root FrameLayout at slot 0.
        this.followInviteFriendsFragmentContainer = (FrameLayout) bindings[5];
        this.listView = (ListView) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.tvEmptyView = (TextView) bindings[4];
        setRootTag(root);
        // Called after every field is assigned; it schedules the initial pass that clears the
        // dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag this binding uses; any nonzero value keeps hasPendingBindings
            // true until executeBindings clears it.
            this.mDirtyFlags = 1L;
        }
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Has nothing to handle, since the base class was told there are 0 observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentFollowBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_follow, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Skips DataBindingUtil and builds through bind, so the tag check applies to the freshly
        // inflated view.
        return bind(inflater.inflate(R.layout.fragment_follow, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFollowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFollowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only views whose tag equals this layout's marker; anything else ends in the
        // RuntimeException below.
        if ("layout/fragment_follow_0".equals(view.getTag())) {
            return new FragmentFollowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
