/*
 * Gives typed access to the close icon, inner linear layout, web view container and progress bar
 * of the app_start_dialog_layout layout. Every static inflate and bind method leads to the
 * constructor, which pulls those views from the slot array that mapBindings builds from
 * sViewsWithIds and then marks the binding dirty. The dirty flag, guarded by the instance lock, is
 * the only mutable state. With no layout variables, executeBindings does nothing but clear it.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the app_start_dialog_layout layout. It has no variables and binds nothing.
 */
public class AppStartDialogLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the four view ids slots 1 to 4; slot 0 has no entry and is the outer FrameLayout read
     * in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView icClose;
    @NonNull
    public final LinearLayout linear;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ProgressBar pb;
    @NonNull
    public final FrameLayout webViewContainer;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // This layout has no toolbar, so slot 1 goes to the linear view.
        sViewsWithIds.put(R.id.linear, 1);
        sViewsWithIds.put(R.id.ic_close, 2);
        sViewsWithIds.put(R.id.web_view_container, 3);
        sViewsWithIds.put(R.id.pb, 4);
    }

    public AppStartDialogLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is one past the highest slot (4).
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Indices follow the static block: ic_close is 2, linear 1, pb 4 and web_view_container 3,
        // with the array size above one past 4.
        this.icClose = (ImageView) bindings[2];
        this.linear = (LinearLayout) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // The outer FrameLayout's tag is cleared after mapping; bind() only accepts a view still
        // carrying the layout marker tag.
        this.mboundView0.setTag(null);
        this.pb = (ProgressBar) bindings[4];
        this.webViewContainer = (FrameLayout) bindings[3];
        setRootTag(root);
        // Called once every field is set, so the pass it requests starts from a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There are no variables to tell apart, so a single bit marks the binding dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id and value are accepted and reported as set, but nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super received 0 observable fields, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed under the lock invalidateAll takes; an invalidate after the
        // reset sets the bit again and requests another pass. No view is touched.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AppStartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppStartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the dialog layout and attaches it to root only when
        // attachToRoot is true.
        return DataBindingUtil.<AppStartDialogLayoutBinding>inflate(inflater, R.layout.app_start_dialog_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AppStartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppStartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind() and its tag check.
        return bind(inflater.inflate(R.layout.app_start_dialog_layout, null, false), bindingComponent);
    }

    @NonNull
    public static AppStartDialogLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppStartDialogLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag is null, throws here; a null tag makes the
        // message end in "null".
        if (!"layout/app_start_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppStartDialogLayoutBinding(bindingComponent, view);
    }
}
