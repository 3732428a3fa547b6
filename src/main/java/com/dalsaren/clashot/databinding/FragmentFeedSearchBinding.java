/*
 * Binds the fragment_feed_search layout. mapBindings fills nine slots, with the root LinearLayout
 * at 0 and eight identified views at 1 to 8, and the constructor casts each slot into a public
 * field for the toolbar, search box, clear button, placeholder and refreshable list. With no
 * variables or observed fields, the dirty flag only records whether the one scheduled rebind has
 * run. Callers get an instance through inflate or bind, and bind rejects any root not tagged for
 * this layout.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentFeedSearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageButton ibClear;
    @NonNull
    public final ListView lvSearch;
    @NonNull
    public final SwipeRefreshLayout ptrlSearch;
    @NonNull
    public final RelativeLayout rl1;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvPlaceholder;
    @NonNull
    public final View v1;
    /**
     * -1 marks all bits dirty, so the binding reports pending work from the moment it is created.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rl_1, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.ib_clear, 4);
        sViewsWithIds.put(R.id.v_1, 5);
        sViewsWithIds.put(R.id.tv_placeholder, 6);
        sViewsWithIds.put(R.id.ptrl_search, 7);
        // lv_search gets slot 8, the highest, which is why mapBindings below is asked for 9 slots.
        sViewsWithIds.put(R.id.lv_search, 8);
    }

    public FragmentFeedSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed local fields: nothing here registers listeners on observable data.
        super(bindingComponent, root, 0);
        // Slot order comes from sViewsWithIds, not from the field order below; for example
        // et_search maps to 3 and is read as bindings[3].
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[3];
        this.ibClear = (ImageButton) bindings[4];
        this.lvSearch = (ListView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout marker tag from the root LinearLayout once mapping is done.
        this.mboundView0.setTag(null);
        this.ptrlSearch = (SwipeRefreshLayout) bindings[7];
        this.rl1 = (RelativeLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.tvPlaceholder = (TextView) bindings[6];
        this.v1 = (View) bindings[5];
        setRootTag(root);
        // Requests the initial rebind, which for this class only zeroes mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending = false;
            if (this.mDirtyFlags != 0L) {
                pending = true;
            }
            return pending;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen together under the lock, so a concurrent invalidateAll is not
        // lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentFeedSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates creation to DataBindingUtil, which inflates into root and attaches only when
        // attachToRoot is true.
        return (FragmentFeedSearchBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_feed_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFeedSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Null parent and not attached; the result still passes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_feed_search, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFeedSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_feed_search is accepted; any other tag, including null,
        // throws below.
        if ("layout/fragment_feed_search_0".equals(view.getTag())) {
            return new FragmentFeedSearchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
