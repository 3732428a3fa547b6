/*
 * Wraps an inflated fragment_profile_image_viewer view tree and exposes a Volley NetworkImageView
 * and a toolbar as public fields. Instances come from an inflate overload or from bind. bind
 * demands the root's layout tag, and the constructor then maps the views into slots and marks
 * itself dirty. No variables are declared, so a binding pass only resets the dirty flags. Those
 * flags are the shared state, and the instance lock guards them.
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

import com.android.volley.toolbox.NetworkImageView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_profile_image_viewer layout. It has no variables and binds nothing.
 */
public class FragmentProfileImageViewerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns the image view to slot 1 and the toolbar to slot 2; slot 0 goes to the root, so the
     * array has length 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final NetworkImageView ivImage;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public FragmentProfileImageViewerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 0 field observers, since onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // 3 is one past the highest slot (2).
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivImage = (NetworkImageView) bindings[1];
        // The root sits in slot 0. Its tag is cleared so a repeated bind on it throws instead of
        // building a second binding.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the 64-bit assignment whole for readers on other threads. requestRebind
        // runs once the lock is released.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any flag is set: after construction or invalidateAll, and until
        // executeBindings zeroes the word.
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
        return variableSet;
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
    }

    @NonNull
    public static FragmentProfileImageViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileImageViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentProfileImageViewerBinding>inflate(inflater, R.layout.fragment_profile_image_viewer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileImageViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_profile_image_viewer, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProfileImageViewerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileImageViewerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_profile_image_viewer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileImageViewerBinding(bindingComponent, view);
    }
}
