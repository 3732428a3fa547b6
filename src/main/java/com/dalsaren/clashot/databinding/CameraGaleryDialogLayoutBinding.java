/*
 * Wraps a view inflated from camera_galery_dialog_layout and exposes its two buttons as fields.
 * The inflate overloads either hand the work to DataBindingUtil or inflate without a parent and
 * pass the view to bind, which checks the root tag before the constructor runs. The constructor
 * collects the views into slots through sViewsWithIds and casts each slot to its field. The only
 * mutable state is mDirtyFlags, guarded by the instance lock: invalidateAll sets it and
 * executeBindings clears it.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the camera_galery_dialog_layout layout. It has no variables and binds nothing.
 */
public class CameraGaleryDialogLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the root
     * layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button cameraButton;
    @NonNull
    public final Button galleryButton;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // These slots must match the casts in the constructor: camera_button goes to slot 1, so
        // bindings[1] is cast to Button.
        sViewsWithIds.put(R.id.camera_button, 1);
        sViewsWithIds.put(R.id.gallery_button, 2);
    }

    public CameraGaleryDialogLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class to track no observable fields, so onFieldChange never has
        // anything to handle.
        super(bindingComponent, root, 0);
        // 3 is one past the highest slot (2).
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cameraButton = (Button) bindings[1];
        this.galleryButton = (Button) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag then records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there are no variables to track apart; requestRebind runs
            // only after the lock is released.
            mDirtyFlags = 0x1L;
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
        // Accepts any id and drops the value, since the layout declares no variables.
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
            // Flags are reset under the lock; with no expressions no view is updated, and
            // hasPendingBindings reports false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CameraGaleryDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraGaleryDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CameraGaleryDialogLayoutBinding>inflate(inflater, R.layout.camera_galery_dialog_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CameraGaleryDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraGaleryDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the view stays detached and must
        // still pass the tag check in bind.
        return bind(inflater.inflate(R.layout.camera_galery_dialog_layout, null, false), bindingComponent);
    }

    @NonNull
    public static CameraGaleryDialogLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraGaleryDialogLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag fails too, because the constant string is the receiver; a root inflated from
        // country_picker carries layout/country_picker_0 and throws here.
        if (!"layout/camera_galery_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CameraGaleryDialogLayoutBinding(bindingComponent, view);
    }
}
