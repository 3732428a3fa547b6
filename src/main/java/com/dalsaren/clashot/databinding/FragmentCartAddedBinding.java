/*
 * Binds the cart layout to a holder with typed fields for its list, swipe-refresh container,
 * toolbar, empty-state text and frame. The inflate overloads and bind all lead to the constructor,
 * which takes each view from the slot given by the static id table and then marks the binding
 * dirty. executeBindings clears that mark under the instance lock and assigns nothing, so the
 * holder only supplies typed view references.
 */
package com.dalsaren.clashot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;

public class FragmentCartAddedBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Five ids map to slots 1 through 5. Here ptrl_reports comes before lv_cart_added, so the
        // list is read from bindings[2], not bindings[1].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ptrl_reports, 1);
        sViewsWithIds.put(R.id.lv_cart_added, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.tv_empty_view, 4);
        sViewsWithIds.put(R.id.purchasedFragment, 5);
    }
    // views
    @NonNull
    public final android.widget.ListView lvCartAdded;
    /**
     * The root RelativeLayout sits in slot 0, outside the table, and only the constructor uses it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout ptrlReports;
    @NonNull
    public final android.widget.FrameLayout purchasedFragment;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvEmptyView;

    /**
     * Starts with every bit set, so the binding reads as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;
    public FragmentCartAddedBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots, the root plus five mapped ids. A view whose class does not match its field's
        // cast throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.lvCartAdded = (android.widget.ListView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Nulls the marker tag that bind checked, so binding this root again fails the tag test.
        this.mboundView0.setTag(null);
        this.ptrlReports = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.purchasedFragment = (android.widget.FrameLayout) bindings[5];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        this.tvEmptyView = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Requests the first executeBindings pass for the new holder.
        invalidateAll();
    }
    /**
     * Sets the flags to 0x1 under the lock, then requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending means any nonzero flag value, read under the same lock that sets and clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every change, so a field change never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the flags as one locked step, so an invalidateAll that runs alongside still
     * leaves a bit for a later pass. No view value is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentCartAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCartAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentCartAddedBinding>inflate(inflater, R.layout.fragment_cart_added, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCartAddedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A null parent with attachToRoot false means layout parameters that depend on a parent are
     * not applied. bind then checks the tag.
     */
    @NonNull
    public static FragmentCartAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_cart_added, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCartAddedBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCartAddedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Requires the tag "layout/fragment_cart_added_0". Any other tag, or the null left after
        // an earlier binding, throws a RuntimeException that includes the tag found.
        if (!"layout/fragment_cart_added_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCartAddedBinding(bindingComponent, view);
    }
}
