/*
 * Wraps an inflated tutorial_layout view tree and exposes its ViewPager, page selector
 * LinearLayout and skip Button. Inflate and bind both funnel into the constructor. The constructor
 * fills four slots, clears the root's tag, attaches itself to the root and marks itself dirty.
 * With no variables, each rebind only clears the flag.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the tutorial_layout layout. It has no variables and binds nothing.
 */
public class TutorialLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order of the puts below, not the field order, so tutorialViewPager
     * is slot 1 even though it is declared last.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final LinearLayout pageSelectorContainer;
    @NonNull
    public final Button skipButton;
    @NonNull
    public final ViewPager tutorialViewPager;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tutorial_view_pager, 1);
        sViewsWithIds.put(R.id.page_selector_container, 2);
        // The highest slot is 3, so the array needs four entries with the root at 0.
        sViewsWithIds.put(R.id.skip_button, 3);
    }

    public TutorialLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument says there are no observable local fields.
        super(bindingComponent, root, 0);
        // 4 is one past the highest slot (3).
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's tag makes any later bind on this view fail the tag comparison.
        this.mboundView0.setTag(null);
        this.pageSelectorContainer = (LinearLayout) bindings[2];
        this.skipButton = (Button) bindings[3];
        // Read from slot 1, which matches the first put in the static block.
        this.tutorialViewPager = (ViewPager) bindings[1];
        setRootTag(root);
        // Sets the dirty bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit stands for the whole binding because no variables exist.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the shared lock, so a flag set or cleared elsewhere is visible.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id reports as set, and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Without observed fields there are no changes to handle, so this returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags is the pass's only effect, and it makes hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates tutorial_layout under the given parent and builds this layout's
        // binding.
        return DataBindingUtil.<TutorialLayoutBinding>inflate(inflater, R.layout.tutorial_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent leaves the view unattached, and bind then validates its tag.
        return bind(inflater.inflate(R.layout.tutorial_layout, null, false), bindingComponent);
    }

    @NonNull
    public static TutorialLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from a different layout, or one whose tag was already cleared, fails this check
        // and throws.
        if (!"layout/tutorial_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialLayoutBinding(bindingComponent, view);
    }
}
