/*
 * Gives typed access to fourteen views with ids in the pane_change_profile_picture layout, whose
 * root is a LinearLayout. mapBindings fills a 15-slot array according to sViewsWithIds, and the
 * constructor casts each slot to its field. inflate and bind are the ways to create the binding,
 * and bind demands the layout's root tag. The binding has no variables, so its dirty-flag
 * bookkeeping never updates a view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class PaneChangeProfilePictureBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot given here is the index the constructor casts. ll_parent goes to slot 1 and is
        // cast to RelativeLayout, while ll_root, ll_change_options and ll_socials in slots 2, 5
        // and 10 are cast to LinearLayout.
        sViewsWithIds.put(R.id.ll_parent, 1);
        sViewsWithIds.put(R.id.ll_root, 2);
        sViewsWithIds.put(R.id.tv_change_avatar, 3);
        sViewsWithIds.put(R.id.tv_change_background, 4);
        sViewsWithIds.put(R.id.ll_change_options, 5);
        sViewsWithIds.put(R.id.tv_take_photo, 6);
        sViewsWithIds.put(R.id.tv_from_library, 7);
        sViewsWithIds.put(R.id.tv_optional, 8);
        sViewsWithIds.put(R.id.tv_remove, 9);
        sViewsWithIds.put(R.id.ll_socials, 10);
        sViewsWithIds.put(R.id.tv_facebook, 11);
        sViewsWithIds.put(R.id.tv_twitter, 12);
        sViewsWithIds.put(R.id.tv_gplus, 13);
        sViewsWithIds.put(R.id.tv_cancel, 14);
    }
    // views
    @NonNull
    public final LinearLayout llChangeOptions;
    /**
     * Typed as RelativeLayout, unlike llRoot, llChangeOptions and llSocials.
     */
    @NonNull
    public final RelativeLayout llParent;
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final LinearLayout llSocials;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvChangeAvatar;
    @NonNull
    public final TextView tvChangeBackground;
    @NonNull
    public final TextView tvFacebook;
    @NonNull
    public final TextView tvFromLibrary;
    @NonNull
    public final TextView tvGplus;
    @NonNull
    public final TextView tvOptional;
    @NonNull
    public final TextView tvRemove;
    @NonNull
    public final TextView tvTakePhoto;
    @NonNull
    public final TextView tvTwitter;

    @NonNull
    private final LinearLayout mboundView0;
    // state
    private long mDirtyFlags = -1L;
    public PaneChangeProfilePictureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 15 covers slot 0 for the root and slots 1 to 14 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.llChangeOptions = (LinearLayout) bindings[5];
        this.llParent = (RelativeLayout) bindings[1];
        this.llRoot = (LinearLayout) bindings[2];
        this.llSocials = (LinearLayout) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the "layout/pane_change_profile_picture_0" tag after the match means a second
        // bind on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.tvCancel = (TextView) bindings[14];
        this.tvChangeAvatar = (TextView) bindings[3];
        this.tvChangeBackground = (TextView) bindings[4];
        this.tvFacebook = (TextView) bindings[11];
        this.tvFromLibrary = (TextView) bindings[7];
        this.tvGplus = (TextView) bindings[13];
        this.tvOptional = (TextView) bindings[8];
        this.tvRemove = (TextView) bindings[9];
        this.tvTakePhoto = (TextView) bindings[6];
        this.tvTwitter = (TextView) bindings[12];
        setRootTag(root);
        // Queues the first rebind pass; it changes no view here but clears the pending state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has run after the last invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id counts as handled, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // With no expressions, the pass ends once the flags are cleared.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static PaneChangeProfilePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaneChangeProfilePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil with this layout, passing bindingComponent on as given,
        // even when it is null.
        return (PaneChangeProfilePictureBinding)DataBindingUtil.<PaneChangeProfilePictureBinding>inflate(inflater, com.dalsaren.clashot.R.layout.pane_change_profile_picture, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaneChangeProfilePictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaneChangeProfilePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attach false gives a detached root, which bind then checks.
        return bind(inflater.inflate(com.dalsaren.clashot.R.layout.pane_change_profile_picture, null, false), bindingComponent);
    }
    @NonNull
    public static PaneChangeProfilePictureBinding bind(@NonNull View view) {
        // Same as the two-argument form, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaneChangeProfilePictureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from pane_change_profile_picture, or a root already bound (whose tag
        // the constructor cleared), has a different or null tag and is rejected.
        if (!"layout/pane_change_profile_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaneChangeProfilePictureBinding(bindingComponent, view);
    }
}
