/*
 * Wraps the inflated fragment_invite layout so callers reach its header, spinner, toolbar, contact
 * header button and list container as typed fields instead of finding each view by id. Every
 * static factory either inflates the layout or checks an existing view's tag, and each one ends in
 * the constructor, which walks the view tree once using the id-to-slot table filled in the static
 * block. A dirty-flag long, guarded by the instance lock, records whether a rebind is pending.
 * invalidateAll sets it and executeBindings clears it, with no view values written in between.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentInviteBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its index in the array that mapBindings returns. Index 0 belongs
     * to the root, so the entries run from 1 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout layoutHeader;
    @NonNull
    public final FrameLayout layoutListFragment;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final Spinner spinnerInvite;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvContactHeaderButton;
    /**
     * Starts with every bit set, so a binding is already pending from construction. Any nonzero
     * value makes hasPendingBindings report true.
     */
    private long mDirtyFlags = -1L;

    public FragmentInviteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 6 is the highest index, 5, plus one for the root. For example, R.id.toolbar
        // maps to 1, so the toolbar view arrives in bindings[1] and is cast below.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutHeader = (RelativeLayout) bindings[2];
        this.layoutListFragment = (FrameLayout) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout tag that bind checked, now that the tree has been mapped.
        this.mboundView0.setTag(null);
        this.spinnerInvite = (Spinner) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.tvContactHeaderButton = (TextView) bindings[4];
        // Attaches this binding to the root view so the library can find it from that view later.
        this.setRootTag(root);
        // Runs last, after all fields are assigned, so the rebind it requests never sees an unset
        // view.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Shares the lock with executeBindings, so it reads the flags either before or after they are
     * cleared, never halfway through.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Holds no observable fields, so no change notice ever triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true for any id but stores nothing, because this class declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Takes the flags and zeroes them under the lock, which turns hasPendingBindings false. No
     * view is changed here.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentInviteBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_invite, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attaching, then routes through bind, so the tag check
        // still runs.
        return bind(inflater.inflate(R.layout.fragment_invite, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentInviteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInviteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, fails this test and throws instead
        // of being cast into the wrong fields.
        if (!"layout/fragment_invite_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentInviteBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layout_header, 2);
        sViewsWithIds.put(R.id.spinner_invite, 3);
        sViewsWithIds.put(R.id.tv_contactHeaderButton, 4);
        sViewsWithIds.put(R.id.layout_listFragment, 5);
    }
}
