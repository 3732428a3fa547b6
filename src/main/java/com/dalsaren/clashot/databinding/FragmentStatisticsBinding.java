/*
 * Gives typed access to the views of the fragment_statistics layout. The constructor has
 * mapBindings walk the inflated tree into a 17-slot array, using sViewsWithIds to put each view
 * with an id in a fixed slot, then casts each slot into a final field. The static inflate and bind
 * overloads are the ways to create the binding. No variables or expressions exist, so the
 * invalidateAll, requestRebind and executeBindings cycle only sets and clears mDirtyFlags and
 * never touches a view.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentStatisticsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number is the array slot the constructor reads for that id, for example toolbar
        // goes to slot 1 and is read back as bindings[1]; slot 0 is the root and needs no entry,
        // and a number changed here without the matching cast gives a ClassCastException or the
        // wrong view.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.statisticsTable, 3);
        sViewsWithIds.put(R.id.financialStatistics, 4);
        sViewsWithIds.put(R.id.balanceLabel, 5);
        sViewsWithIds.put(R.id.balanceValue, 6);
        sViewsWithIds.put(R.id.withdrawnLabel, 7);
        sViewsWithIds.put(R.id.withdrawnValue, 8);
        sViewsWithIds.put(R.id.transactionsButton, 9);
        sViewsWithIds.put(R.id.transactionsLabel, 10);
        sViewsWithIds.put(R.id.profileStatistics, 11);
        sViewsWithIds.put(R.id.photosSentLabel, 12);
        sViewsWithIds.put(R.id.photosSentNumber, 13);
        sViewsWithIds.put(R.id.photosAcceptedLabel, 14);
        sViewsWithIds.put(R.id.photosAcceptedNumber, 15);
        sViewsWithIds.put(R.id.progressCircle, 16);
    }
    // views
    @NonNull
    public final TextView balanceLabel;
    @NonNull
    public final TextView balanceValue;
    @NonNull
    public final TextView financialStatistics;
    @NonNull
    public final TextView photosAcceptedLabel;
    @NonNull
    public final TextView photosAcceptedNumber;
    @NonNull
    public final TextView photosSentLabel;
    @NonNull
    public final TextView photosSentNumber;
    @NonNull
    public final TextView profileStatistics;
    @NonNull
    public final ProgressBar progressCircle;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout statisticsTable;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RelativeLayout transactionsButton;
    @NonNull
    public final TextView transactionsLabel;
    @NonNull
    public final TextView withdrawnLabel;
    @NonNull
    public final TextView withdrawnValue;

    @NonNull
    private final RelativeLayout mboundView0;
    // state
    private long mDirtyFlags = -1L;
    public FragmentStatisticsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 covers slot 0 for the root plus slots 1 to 16 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.balanceLabel = (TextView) bindings[5];
        this.balanceValue = (TextView) bindings[6];
        this.financialStatistics = (TextView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's "layout/fragment_statistics_0" tag that bind matched, so passing this
        // same root to bind again throws.
        this.mboundView0.setTag(null);
        this.photosAcceptedLabel = (TextView) bindings[14];
        this.photosAcceptedNumber = (TextView) bindings[15];
        this.photosSentLabel = (TextView) bindings[12];
        this.photosSentNumber = (TextView) bindings[13];
        this.profileStatistics = (TextView) bindings[11];
        this.progressCircle = (ProgressBar) bindings[16];
        this.scrollView = (ScrollView) bindings[2];
        this.statisticsTable = (LinearLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.transactionsButton = (RelativeLayout) bindings[9];
        this.transactionsLabel = (TextView) bindings[10];
        this.withdrawnLabel = (TextView) bindings[7];
        this.withdrawnValue = (TextView) bindings[8];
        // Registers this binding on the root view.
        setRootTag(root);
        // Sets the single dirty bit and requests a rebind, so a first executeBindings pass is
        // scheduled at once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only flag bit here, since there are no variables to need bits of
                // their own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags; only invalidateAll
            // sets a bit again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are handled: every id is reported as set and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so an invalidateAll that runs during this
            // pass leaves its bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload lets a caller pass its
        // own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentStatisticsBinding)DataBindingUtil.<FragmentStatisticsBinding>inflate(inflater, com.dalsaren.clashot.R.layout.fragment_statistics, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dalsaren.clashot.R.layout.fragment_statistics, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentStatisticsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStatisticsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root inflated from fragment_statistics carries this tag, so any other view
        // fails. A view with no tag fails too, and its message shows null.
        if (!"layout/fragment_statistics_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStatisticsBinding(bindingComponent, view);
    }
}
