/*
 * Wraps a view inflated from country_picker and exposes its search field and list as fields.
 * Inflation either goes through DataBindingUtil or inflates the layout detached and routes it
 * through bind, whose tag check guards the constructor. The constructor asks mapBindings for three
 * slots, using sViewsWithIds to place each id, and casts the slots to the fields. mDirtyFlags is
 * the only shared state: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reads it, all under the instance lock.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the country_picker layout. It has no variables and binds nothing.
 */
public class CountryPickerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the slot index for each view id that has a field; slot 0 holds the root LinearLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ListView countryPickerListview;
    @NonNull
    public final EditText countryPickerSearch;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // The search field goes to slot 1 and the list to slot 2, matching the casts to EditText
        // and ListView below; a mismatch would fail with a ClassCastException at construction.
        sViewsWithIds.put(R.id.country_picker_search, 1);
        sViewsWithIds.put(R.id.country_picker_listview, 2);
    }

    public CountryPickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are registered, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // 3 is one past the highest slot (2).
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.countryPickerListview = (ListView) bindings[2];
        this.countryPickerSearch = (EditText) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag read by bind is cleared, and setRootTag ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The whole binding is marked dirty with one bit, then a rebind is requested outside
            // the synchronized block.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id while storing nothing, as no variable exists to set.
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
            // The flags are only cleared; the layout holds no binding expressions, so nothing is
            // written to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CountryPickerBinding>inflate(inflater, R.layout.country_picker, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CountryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false leaves the view detached; the result still passes
        // through the tag check in bind.
        return bind(inflater.inflate(R.layout.country_picker, null, false), bindingComponent);
    }

    @NonNull
    public static CountryPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CountryPickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Both a null tag and the tag of another layout fail, for example
        // layout/dialog_complaint_0, ending in a RuntimeException that shows the tag found.
        if (!"layout/country_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CountryPickerBinding(bindingComponent, view);
    }
}
