/*
 * Gives typed access to the edit-profile view tree: a LinearLayout root, a Toolbar, seven EditText
 * fields and a TextView, held in final fields so callers need no lookups by id. Every inflate and
 * bind factory ends in the constructor, where mapBindings walks the tree once and puts each view
 * in the slot that sViewsWithIds assigns to its id; the constructor then casts each slot to its
 * field. bind checks the root's layout tag and the constructor then clears it, so a view can be
 * bound only once. The dirty-flag methods share mDirtyFlags under the instance lock, and with no
 * variables or observable fields, a rebind only resets those flags.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_edit_profile layout. It has no variables and binds nothing.
 */
public class FragmentEditProfileBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings has no include tags to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array mapBindings returns; it is filled once in the
     * static block below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Each public view field is assigned once in the constructor from its slot and never changes
     * after that.
     */
    @NonNull
    public final EditText etBio;
    @NonNull
    public final EditText etCountry;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etUsername;
    @NonNull
    public final EditText etWebsite;
    /**
     * The root view sits in slot 0 and stays private, since callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvChangePassword;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is reserved for the root, and these numbers must match the indexes the
        // constructor reads: R.id.et_bio goes to slot 5, and slot 5 becomes etBio.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_username, 2);
        sViewsWithIds.put(R.id.et_name, 3);
        sViewsWithIds.put(R.id.et_email, 4);
        sViewsWithIds.put(R.id.et_bio, 5);
        sViewsWithIds.put(R.id.et_website, 6);
        sViewsWithIds.put(R.id.et_phone, 7);
        sViewsWithIds.put(R.id.et_country, 8);
        sViewsWithIds.put(R.id.tv_change_password, 9);
    }

    public FragmentEditProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed here is the count of observable local fields, which is why onFieldChange
        // never has anything to report.
        super(bindingComponent, root, 0);
        // 10 is one past the highest slot (9).
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.etBio = (EditText) bindings[5];
        this.etCountry = (EditText) bindings[8];
        this.etEmail = (EditText) bindings[4];
        this.etName = (EditText) bindings[3];
        this.etPhone = (EditText) bindings[7];
        this.etUsername = (EditText) bindings[2];
        this.etWebsite = (EditText) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // This clears the layout tag that bind checked, so a later bind call on this same view
        // throws.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.tvChangePassword = (TextView) bindings[9];
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it from the
        // view later.
        setRootTag(root);
        // Replaces the initial all-ones flags with the single dirty bit and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write happens under the same lock that hasPendingBindings and executeBindings use to
        // read the flags, and requestRebind is called only after the lock is released.
        synchronized (this) {
            // Bit 1 is the only flag there is, and any nonzero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction, or from any invalidateAll, until executeBindings
            // zeroes the flags.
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
        // No observable fields are registered, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step is all a rebind does here, and it is
            // what turns hasPendingBindings false; the layout has no expressions to apply to the
            // views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which can be null; the constructor accepts that.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding it creates for the new view tree.
        return DataBindingUtil.<FragmentEditProfileBinding>inflate(inflater, R.layout.fragment_edit_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, so the root's layout_ attributes have no
        // parent to apply to; the tag check is then done in bind.
        return bind(inflater.inflate(R.layout.fragment_edit_profile, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEditProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. A view from another layout, or one this
        // class has already bound, fails here, and the message shows the actual tag, which may be
        // null.
        if (!"layout/fragment_edit_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEditProfileBinding(bindingComponent, view);
    }
}
