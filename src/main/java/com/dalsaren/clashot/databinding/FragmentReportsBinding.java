/*
 * Wraps an inflated fragment_reports view tree, exposes its drawer, toolbar, refresh layout,
 * report grid and status rows, and drives a single variable, IsEmpty, onto emptyView's visibility.
 * setIsEmpty stores the value, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * bit 0x2 instead. executeBindings later takes and clears the flags under the object's lock and,
 * when either bit is set, shows or hides emptyView from the stored value. The static inflate and
 * bind overloads create the binding over a new or existing view tree.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_reports layout.
 * While IsEmpty is true it shows emptyView; otherwise that view is GONE.
 */
public class FragmentReportsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 (the root drawer) and slot 1 (emptyView) are not listed. mapBindings finds them
     * through their binding tags, so only views with an id and no expression appear in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView allMyReportsTextView;
    @NonNull
    public final LinearLayout allReportsContainer;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final LinearLayout onHoldContainer;
    @NonNull
    public final TextView onHoldTextView;
    @NonNull
    public final LinearLayout onSaleContainer;
    @NonNull
    public final TextView onSaleTextView;
    @NonNull
    public final LinearLayout pendingContainer;
    @NonNull
    public final TextView pendingTextView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout rejectedContainer;
    @NonNull
    public final TextView rejectedTextView;
    @NonNull
    public final RecyclerView reportsGrid;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout unfinishedContainer;
    @NonNull
    public final TextView unfinishedTextView;
    // variables
    private boolean mIsEmpty;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Numbering starts at 2 because slots 0 and 1 are taken. Each slot must match the index
        // and the cast used in the constructor.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.reports_grid, 4);
        sViewsWithIds.put(R.id.all_reports_container, 5);
        sViewsWithIds.put(R.id.all_my_reports_text_view, 6);
        sViewsWithIds.put(R.id.unfinished_container, 7);
        sViewsWithIds.put(R.id.unfinished_text_view, 8);
        sViewsWithIds.put(R.id.pending_container, 9);
        sViewsWithIds.put(R.id.pending_text_view, 10);
        sViewsWithIds.put(R.id.on_sale_container, 11);
        sViewsWithIds.put(R.id.on_sale_text_view, 12);
        sViewsWithIds.put(R.id.rejected_container, 13);
        sViewsWithIds.put(R.id.rejected_text_view, 14);
        sViewsWithIds.put(R.id.on_hold_container, 15);
        sViewsWithIds.put(R.id.on_hold_text_view, 16);
    }

    public FragmentReportsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 is one past the highest slot (16).
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.allMyReportsTextView = (TextView) bindings[6];
        this.allReportsContainer = (LinearLayout) bindings[5];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clearing the layout tag that mapBindings read means a later bind() on the same view
        // fails its tag check.
        this.drawerLayout.setTag(null);
        this.emptyView = (TextView) bindings[1];
        // emptyView's own binding tag is cleared as well, once it has been mapped into slot 1.
        this.emptyView.setTag(null);
        this.onHoldContainer = (LinearLayout) bindings[15];
        this.onHoldTextView = (TextView) bindings[16];
        this.onSaleContainer = (LinearLayout) bindings[11];
        this.onSaleTextView = (TextView) bindings[12];
        this.pendingContainer = (LinearLayout) bindings[9];
        this.pendingTextView = (TextView) bindings[10];
        this.refreshLayout = (SwipeRefreshLayout) bindings[3];
        this.rejectedContainer = (LinearLayout) bindings[13];
        this.rejectedTextView = (TextView) bindings[14];
        this.reportsGrid = (RecyclerView) bindings[4];
        this.toolbar = (Toolbar) bindings[2];
        this.unfinishedContainer = (LinearLayout) bindings[7];
        this.unfinishedTextView = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the invalidate-all bit. Assigning it drops any pending 0x1, which does no
            // harm because executeBindings tests 0x3 and reads mIsEmpty directly.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is IsEmpty. Any other id returns false.
        if (1 == variableId) {
            // The cast and unboxing throw ClassCastException for a value that is not a Boolean and
            // NullPointerException for null.
            setIsEmpty((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsEmpty(boolean IsEmpty) {
        // The value is written before the dirty bit is set, so the rebind triggered by that bit
        // reads the new value.
        this.mIsEmpty = IsEmpty;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 1, the same id setVariable accepts, to notify any property-change listeners
        // registered on this binding.
        notifyPropertyChanged(1);
        // The flags only accumulate between rebinds, and executeBindings reads the latest
        // mIsEmpty. Several calls in a row therefore end with the last value shown.
        super.requestRebind();
    }

    public boolean getIsEmpty() {
        return mIsEmpty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the current value even when only bit 0x2 is set, so invalidateAll reapplies the
        // existing state.
        boolean isEmptyValue = mIsEmpty;
        int visibleWhenTrue = 0;
        int visibleWhenFalse = 0;
        // For example, setIsEmpty(true) leaves flags at 0x1; 0x1 & 0x3 is nonzero, so
        // visibleWhenTrue becomes VISIBLE. setIsEmpty(false) gives GONE instead. With flags at 0,
        // both values stay 0.
        if ((dirtyFlags & 0x3L) != 0) {
            visibleWhenTrue = isEmptyValue ? View.VISIBLE : View.GONE;
            visibleWhenFalse = isEmptyValue ? View.GONE : View.VISIBLE;
        }
        // emptyView is changed only here. If neither bit is set, its visibility is left as it was.
        if ((dirtyFlags & 0x3L) != 0) {
            this.emptyView.setVisibility(visibleWhenTrue);
        }
    }

    @NonNull
    public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for it.
        return DataBindingUtil.<FragmentReportsBinding>inflate(inflater, R.layout.fragment_reports, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root DrawerLayout's layout_ attributes give no
        // LayoutParams. The result goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_reports, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentReportsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReportsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this string is accepted. Any other tag, null included,
        // throws with the found tag in the message.
        if (!"layout/fragment_reports_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReportsBinding(bindingComponent, view);
    }
}
