/*
 * Wraps an inflated view_cover view tree and exposes its ImageView as ivCover. Every inflate and
 * bind path reaches the constructor. The constructor maps the views into slots, clears the root's
 * layout tag, ties the binding to the root and marks it dirty. No values are bound, so
 * executeBindings only clears the flag.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the view_cover layout. It has no variables and binds nothing.
 */
public class ViewCoverBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The single entry puts ivCover in slot 1, and the root, found by its tag, takes slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivCover;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
    }

    public ViewCoverBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 declares no observable local fields, so there are no listeners to manage.
        super(bindingComponent, root, 0);
        // 2 is one past the highest slot (1).
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // With the tag cleared, bind rejects this root if it is passed in again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns a single bit because there are no variables to flag separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Uses the same lock as the writers, so the read sees their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and keeps no value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so false is returned and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock keeps a concurrent invalidateAll from
            // being lost.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component, which can be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates view_cover into the given parent per attachToRoot and returns the binding for
        // that layout.
        return DataBindingUtil.<ViewCoverBinding>inflate(inflater, R.layout.view_cover, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewCoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.view_cover, null, false), bindingComponent);
    }

    @NonNull
    public static ViewCoverBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCoverBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a fresh view_cover root carries this tag, so other roots, and this one once bound,
        // make this throw.
        if (!"layout/view_cover_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCoverBinding(bindingComponent, view);
    }
}
