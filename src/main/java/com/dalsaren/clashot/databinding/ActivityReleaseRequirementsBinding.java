/*
 * Binds the activity_release_requirements layout to typed fields for a toolbar, three buttons and
 * four text views. Both inflate paths and bind reach the constructor, which fills nine slots and
 * casts each into its field. No variables or expressions are bound, so the dirty flag only records
 * a pending rebind, and executeBindings clears it.
 */
package com.dalsaren.clashot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class ActivityReleaseRequirementsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the eight ids take slots 1 to 8 and mapBindings gets a count of
        // 9; a new view needs the next slot and a larger count.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.email, 3);
        sViewsWithIds.put(R.id.print, 4);
        sViewsWithIds.put(R.id.req1, 5);
        sViewsWithIds.put(R.id.req2, 6);
        sViewsWithIds.put(R.id.req3, 7);
        sViewsWithIds.put(R.id.req4, 8);
    }
    // views
    @NonNull
    public final Button email;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final Button print;
    @NonNull
    public final TextView req1;
    @NonNull
    public final TextView req2;
    @NonNull
    public final TextView req3;
    @NonNull
    public final TextView req4;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final Button view;
    /**
     * All bits are set at first; invalidateAll in the constructor narrows this to 1.
     */
    private long mDirtyFlags = -1;

    public ActivityReleaseRequirementsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the view type in the layout, or construction fails with
        // ClassCastException; the field named view holds a Button from slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.email = (Button) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared, and setRootTag then ties this binding to the root, so
        // a later bind on the same view fails the tag check.
        this.mboundView0.setTag(null);
        this.print = (Button) bindings[4];
        this.req1 = (TextView) bindings[5];
        this.req2 = (TextView) bindings[6];
        this.req3 = (TextView) bindings[7];
        this.req4 = (TextView) bindings[8];
        this.toolbar = (Toolbar) bindings[1];
        this.view = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag under the lock and then calling requestRebind schedules a pass
                // that runs executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without storing anything, since no variables exist here.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so field changes never force a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags to zero under the lock; nothing else runs, so hasPendingBindings
            // then returns false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityReleaseRequirementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReleaseRequirementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityReleaseRequirementsBinding)android.databinding.DataBindingUtil.<ActivityReleaseRequirementsBinding>inflate(inflater, com.dalsaren.clashot.R.layout.activity_release_requirements, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityReleaseRequirementsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReleaseRequirementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the tag through bind.
        return bind(inflater.inflate(com.dalsaren.clashot.R.layout.activity_release_requirements, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityReleaseRequirementsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReleaseRequirementsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a freshly inflated root still carries "layout/activity_release_requirements_0"; any
        // other tag, null included, throws a RuntimeException that names it.
        if (!"layout/activity_release_requirements_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReleaseRequirementsBinding(bindingComponent, view);
    }

}
