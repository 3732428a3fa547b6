/*
 * Binds the fragment_dialog_tags layout by resolving its views, including custom widgets, into
 * fields. The layout declares no variables, so the dirty-flag cycle only ever runs empty passes.
 * The constructor maps the tree, clears the root's tag and queues one rebind, and executeBindings
 * merely consumes the flags. The static inflate and bind factories reach the constructor only
 * after the root tag check passes.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.feeds.widgets.NoSwipeableRefreshLayout;
import com.dalsaren.clashot.ui.new_wizard.AddTagsView;
import com.dalsaren.clashot.ui.new_wizard.AdjustableScrollView;

public class FragmentDialogTagsBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view reached by id gets a slot from 1 to 6. Slot 0 is the root, which is found by
        // its layout tag rather than through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.container_scroll_view, 2);
        sViewsWithIds.put(R.id.tags_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.container_list, 5);
        sViewsWithIds.put(R.id.result_list_view, 6);
    }
    // views
    @NonNull
    public final LinearLayout containerList;
    @NonNull
    public final AdjustableScrollView containerScrollView;
    @NonNull
    public final NoSwipeableRefreshLayout refreshLayout;
    @NonNull
    public final ListView resultListView;
    @NonNull
    public final AddTagsView tagsView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * The root stays private, and callers reach it through getRoot() of the base class.
     */
    @NonNull
    private final LinearLayout rootLayout;

    public FragmentDialogTagsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root in 0 plus the six ids above. Each cast below must agree with the
        // table, for example R.id.tags_view to slot 3 to AddTagsView.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.containerList = (LinearLayout) bindings[5];
        this.containerScrollView = (AdjustableScrollView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag served only to identify the layout during mapping, so it is reset.
        this.rootLayout.setTag(null);
        this.refreshLayout = (NoSwipeableRefreshLayout) bindings[4];
        this.resultListView = (ListView) bindings[6];
        this.tagsView = (AddTagsView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables. Any nonzero value makes
                // hasPendingBindings report true until the next pass.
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
        // The argument is ignored, and the call returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is the entire pass, because there are no expressions to apply to
            // the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentDialogTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent and delegates to the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDialogTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil selects the binding class from the layout id, and the cast depends on
        // fragment_dialog_tags mapping to this class.
        return (FragmentDialogTagsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_tags, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentDialogTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDialogTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's XML layout params are dropped, then validates
        // the view through bind.
        return bind(inflater.inflate(R.layout.fragment_dialog_tags, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentDialogTagsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDialogTagsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/fragment_dialog_tags_0 is accepted. Any other view throws a
        // RuntimeException that reports the tag it actually found.
        if (!"layout/fragment_dialog_tags_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDialogTagsBinding(bindingComponent, view);
    }

}
