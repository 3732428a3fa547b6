/*
 * Binds a report card layout made of a frame, a square photo, a title and a photo-count label. The
 * only bound value is an Integer items count, set through setItemsCount or setVariable. Setting it
 * marks a dirty bit and requests a rebind. executeBindings later takes the flags under a lock and
 * writes the count as text into photosNumber, hiding that label when the count is zero or null.
 * The static inflate and bind methods create the binding, and bind refuses views whose tag does
 * not match this layout. No binding writes to photo or title, so callers must fill them directly.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.widgets.SquareImageView;

public class ViewUserReportBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @Nullable
    private Integer mItemsCount;
    /**
     * Bit 1 marks a new items count and bit 2 a full invalidation; executeBindings acts when
     * either is set (mask 3), then resets the field to zero.
     */
    private long mDirtyFlags;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final SquareImageView photo;
    @NonNull
    public final TextView photosNumber;
    @NonNull
    public final TextView title;

    static {
        includes = null;
        // photo and title are found by id and placed in slots 2 and 3 of the array that
        // mapBindings returns; slots 0 and 1 are filled without this table.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.photo, 2);
        viewsWithIds.put(R.id.title, 3);
    }

    public ViewUserReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four views are mapped in total, and the casts below depend on each slot holding the view
        // type they expect.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.photo = (SquareImageView) bindings[2];
        this.photosNumber = (TextView) bindings[1];
        this.photosNumber.setTag(null);
        this.title = (TextView) bindings[3];
        setRootTag(root);
        // Schedules a first pass, so photosNumber starts out showing "0" and hidden, because
        // mItemsCount starts as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.mDirtyFlags != 0;
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 9 is the only variable id accepted; any other id returns false, telling the
            // caller that nothing was set.
            case 9:
                setItemsCount((Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItemsCount(@Nullable Integer ItemsCount) {
        this.mItemsCount = ItemsCount;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public Integer getItemsCount() {
        return this.mItemsCount;
    }

    /**
     * The superclass is given zero observable fields, so there is never a field change to handle.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        int visibility = 0;
        long dirtyFlags;
        // The flags are copied and cleared together under the lock, so a setter that runs during
        // this pass sets its bit again for the next rebind instead of losing it.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Integer itemsCount = this.mItemsCount;
        String stringOfItemsCount = null;
        if ((dirtyFlags & 3) != 0) {
            // A null count unboxes to 0, so null gives the text "0" and visibility 8 (View.GONE),
            // while 5 gives "5" and stays at 0 (View.VISIBLE).
            int safeUnboxItemsCount = DynamicUtil.safeUnbox(itemsCount);
            stringOfItemsCount = String.valueOf(safeUnboxItemsCount);
            boolean equalsZero = safeUnboxItemsCount == 0;
            if ((dirtyFlags & 3) != 0) {
                if (equalsZero) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (equalsZero) {
                visibility = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.photosNumber, stringOfItemsCount);
            this.photosNumber.setVisibility(visibility);
        }
    }

    @NonNull
    public static ViewUserReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewUserReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewUserReportBinding) DataBindingUtil.inflate(inflater, R.layout.view_user_report, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewUserReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewUserReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the layout is inflated detached and then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.view_user_report, null, false), bindingComponent);
    }

    @NonNull
    public static ViewUserReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewUserReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view with any other tag, or with none, gets a
        // RuntimeException.
        if ("layout/view_user_report_0".equals(view.getTag())) {
            return new ViewUserReportBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
