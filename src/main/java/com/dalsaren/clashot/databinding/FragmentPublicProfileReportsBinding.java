/*
 * Wraps an inflated fragment_public_profile_reports view tree and holds one boolean, isEmpty, that
 * shows or hides a private label, mboundView1. Callers never touch that label directly; they
 * change it only through setIsEmpty or setVariable with id 8. The setters record the value, set
 * dirty bit 0x1 and request a rebind. executeBindings then reads the flags under the lock and
 * updates the label when either 0x1 or the invalidate-all bit 0x2 is set. Because the value starts
 * as false, the first pass hides the label.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_public_profile_reports layout.
 * While isEmpty is true it shows the unnamed label in slot 1; otherwise that view is GONE.
 */
public class FragmentPublicProfileReportsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the refresh layout (slot 2) and the reports list (slot 3) are found by id. The root (0)
     * and the label (1) are placed through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Kept private, so the only code that sets its visibility is executeBindings.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView reportsList;
    // variables
    private boolean mIsEmpty;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.reports_list, 3);
    }

    public FragmentPublicProfileReportsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares 0 observed fields, matching an onFieldChange that always returns false.
        super(bindingComponent, root, 0);
        // 4 is one past the highest slot (3).
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's tag means that passing this view to bind again throws. The label's
        // tag is cleared the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[2];
        this.reportsList = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2 so it never overlaps isEmpty's 0x1. The mask 0x3 in executeBindings
            // catches either bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, invalidateAll or setIsEmpty until the next executeBindings
            // resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 8 is isEmpty. Any other id returns false.
        if (8 == variableId) {
            // Unboxing a null throws NullPointerException, and a non-Boolean value fails the cast
            // with ClassCastException.
            setIsEmpty((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsEmpty(boolean IsEmpty) {
        // The OR keeps any 0x2 bit already pending. Listeners are notified for id 8 before the
        // rebind request.
        this.mIsEmpty = IsEmpty;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
        // Snapshots and zeroes the flags atomically, so changes made after this point are left for
        // a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isEmptyValue = mIsEmpty;
        int visibleWhenTrue = 0;
        int visibleWhenFalse = 0;
        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the label is set to
        // GONE while isEmpty is still false. Flags of 0 skip both branches.
        if ((dirtyFlags & 0x3L) != 0) {
            visibleWhenTrue = isEmptyValue ? View.VISIBLE : View.GONE;
            visibleWhenFalse = isEmptyValue ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(visibleWhenTrue);
        }
    }

    @NonNull
    public static FragmentPublicProfileReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicProfileReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentPublicProfileReportsBinding>inflate(inflater, R.layout.fragment_public_profile_reports, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPublicProfileReportsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicProfileReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_public_profile_reports, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPublicProfileReportsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicProfileReportsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_public_profile_reports_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPublicProfileReportsBinding(bindingComponent, view);
    }
}
