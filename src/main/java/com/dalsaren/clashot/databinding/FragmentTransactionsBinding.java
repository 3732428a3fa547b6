/*
 * Gives typed access to the fragment_transactions views and drives one boolean, isEmpty, into
 * them. setIsEmpty stores the value, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2 instead. executeBindings then reads the stored value and shows either emptyView or
 * srlTransactions, never both. The static inflate and bind overloads create the binding after
 * checking the root's layout tag.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentTransactionsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only toolbar and listView are found by id. Slots 1 and 2 hold srlTransactions and
        // emptyView, which the constructor gets without an entry here and whose tags it clears.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.listView, 4);
    }
    // views
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ListView listView;
    @NonNull
    public final SwipeRefreshLayout srlTransactions;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private boolean mIsEmpty;

    @NonNull
    private final LinearLayout mboundView0;
    // state
    private long mDirtyFlags = -1L;
    public FragmentTransactionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root in slot 0, srlTransactions and emptyView in 1 and 2, and the two
        // ids above in 3 and 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emptyView = (TextView) bindings[2];
        this.emptyView.setTag(null);
        this.listView = (ListView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.srlTransactions = (SwipeRefreshLayout) bindings[1];
        this.srlTransactions.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the refresh-everything bit, kept apart from the isEmpty bit 0x1;
                // executeBindings acts on either one.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 is the same id setIsEmpty passes to notifyPropertyChanged. The cast unboxes, so a
        // null value throws NullPointerException and a value that isn't a Boolean throws
        // ClassCastException. Any other id returns false and stores nothing.
        if (8 == variableId) {
            setIsEmpty((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsEmpty(boolean IsEmpty) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property listeners that id 8 changed, before the rebind is requested.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidDatabindingUtilIsEmpty = false;
        int androidDatabindingUtilEmptyViewVISIBLEViewGONE = 0;
        int androidDatabindingUtilSrlTransactionsGONEVISIBLE = 0;
        // Read after the flags are cleared, so a setIsEmpty that sets bit 0x1 after the clear gets
        // another pass.
        boolean isEmpty = this.mIsEmpty;
        // Mask 0x3 covers both the isEmpty bit and the invalidate bit, so a full invalidate also
        // works out visibility again from the current mIsEmpty.
        if ((dirtyFlags & 0x3L) != 0) {

                if ((dirtyFlags & 0x3L) != 0) {
                    if (isEmpty) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }
                androidDatabindingUtilIsEmpty = isEmpty;
                // Example: isEmpty true gives emptyView VISIBLE and srlTransactions GONE, and
                // false gives the reverse. mIsEmpty starts false, so the first pass after
                // construction shows the list and hides the empty view.
                androidDatabindingUtilEmptyViewVISIBLEViewGONE = androidDatabindingUtilIsEmpty?(android.view.View.VISIBLE):(android.view.View.GONE);
                androidDatabindingUtilSrlTransactionsGONEVISIBLE = androidDatabindingUtilIsEmpty?(android.view.View.GONE):(android.view.View.VISIBLE);
        }
        // When neither bit is set the zero defaults are not applied, so both views keep their
        // current visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            this.emptyView.setVisibility(androidDatabindingUtilEmptyViewVISIBLEViewGONE);
            this.srlTransactions.setVisibility(androidDatabindingUtilSrlTransactionsGONEVISIBLE);
        }
    }
    @NonNull
    public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTransactionsBinding)DataBindingUtil.<FragmentTransactionsBinding>inflate(inflater, com.dalsaren.clashot.R.layout.fragment_transactions, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then sends the result through bind's check of the
        // fragment_transactions root tag.
        return bind(inflater.inflate(com.dalsaren.clashot.R.layout.fragment_transactions, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTransactionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTransactionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with a null or different tag fails here with a RuntimeException that names the
        // tag.
        if (!"layout/fragment_transactions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTransactionsBinding(bindingComponent, view);
    }
}
