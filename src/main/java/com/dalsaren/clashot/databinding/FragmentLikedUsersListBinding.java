/*
 * Gives typed access to the liked-users view tree: a LinearLayout root with a Toolbar, a ListView
 * and a TextView. Each inflate or bind path ends in the constructor, where mapBindings places each
 * view in the slot sViewsWithIds gives its id, and the slots are cast into the fields. bind
 * requires the root's layout tag and the constructor clears it, so a view can be bound only once.
 * The dirty-flag methods share mDirtyFlags under the instance lock; no variables are bound, so a
 * rebind only resets the flags.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_liked_users_list layout. It has no variables and binds nothing.
 */
public class FragmentLikedUsersListBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the three view ids to the slots the constructor reads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The view fields are final and set once from their slots.
     */
    @NonNull
    public final ListView lvLikedUsersList;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvEmptyView;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is reserved for the root, and these numbers must match the constructor:
        // R.id.lv_liked_users_list goes to slot 2, and bindings[2] becomes lvLikedUsersList.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.lv_liked_users_list, 2);
        sViewsWithIds.put(R.id.tv_empty_view, 3);
    }

    public FragmentLikedUsersListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable local fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // 4 is one past the highest slot (3).
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.lvLikedUsersList = (ListView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With its layout tag removed, the root fails the check in bind if it is bound again.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.tvEmptyView = (TextView) bindings[3];
        // Attaches this binding to the root for DataBindingUtil.getBinding.
        setRootTag(root);
        // Moves the flags from all ones to the single dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the same lock the readers hold; requestRebind runs after the lock is
            // released.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing in one locked step keeps a concurrent invalidateAll from being
            // lost; the layout has no expressions to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentLikedUsersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLikedUsersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching only when attachToRoot is true, and
        // returns the binding it builds.
        return DataBindingUtil.<FragmentLikedUsersListBinding>inflate(inflater, R.layout.fragment_liked_users_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLikedUsersListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLikedUsersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then lets bind confirm the tag.
        return bind(inflater.inflate(R.layout.fragment_liked_users_list, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLikedUsersListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLikedUsersListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag string; otherwise this throws, showing the
        // actual tag, which may be null.
        if (!"layout/fragment_liked_users_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLikedUsersListBinding(bindingComponent, view);
    }
}
