/*
 * Wraps the invite-friends view tree, whose only mapped view is its LinearLayout root. The
 * factories all lead to the constructor, where mapBindings fills a one-slot array with the root,
 * because no view ids are mapped. bind checks the root's layout tag, and the constructor then
 * clears it, so a view binds only once. The dirty-flag methods share mDirtyFlags under the
 * instance lock, and a rebind does nothing but reset those flags.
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
import android.widget.LinearLayout;

import com.dalsaren.clashot.R;

/**
 * Binding for the fragment_invite_friends layout, which has only its root view. No variables or
 * expressions are bound.
 */
public class FragmentInviteFriendsBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null rather than empty, because no child view ids need slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root view in slot 0, kept private and reachable through getRoot.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentInviteFriendsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable local fields, so onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        // 1 is one past the highest slot (0).
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // This clears the tag that bind checked, so calling bind on this view a second time
        // throws.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // Sets the single dirty bit and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; any nonzero value means pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction or invalidateAll until executeBindings runs.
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
        // Always false, because nothing observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing the flags under the lock is the entire rebind, and it turns
            // hasPendingBindings false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching only when asked, and creates the binding
        // for the tree.
        return DataBindingUtil.<FragmentInviteFriendsBinding>inflate(inflater, R.layout.fragment_invite_friends, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and with no parent, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.fragment_invite_friends, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentInviteFriendsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInviteFriendsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a root whose tag isn't this layout's string, including a null tag or a tag
        // cleared by an earlier bind.
        if (!"layout/fragment_invite_friends_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInviteFriendsBinding(bindingComponent, view);
    }
}
