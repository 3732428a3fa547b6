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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.new_wizard.DraggableFrameLayout;
import com.dalsaren.clashot.ui.new_wizard.TagsView;
import com.dalsaren.clashot.ui.widgets.BlockableViewPager;

public class FragmentNewWizardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block at class load, before any instance exists. It pairs each of
     * 19 view ids with array indices 1 to 19, and index 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageButton btnToggleAddPhoto;
    @NonNull
    public final EditText etDescription;
    @NonNull
    public final DraggableFrameLayout flAddPhoto;
    @NonNull
    public final FrameLayout flReportPhotos;
    @NonNull
    public final GridView gvRecentPhotos;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageButton ivDown;
    @NonNull
    public final LinearLayout llSavePanel;
    /**
     * The root FrameLayout is kept private and is only used here to clear its tag. Callers reach
     * it through the binding's root view instead.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TagsView tagsView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAddLocation;
    @NonNull
    public final TextView tvCancelSavePanel;
    @NonNull
    public final TextView tvDeleteReport;
    @NonNull
    public final TextView tvPlaceholder;
    @NonNull
    public final TextView tvQuit;
    @NonNull
    public final TextView tvSaveReport;
    @NonNull
    public final View vDim;
    @NonNull
    public final View vDividerDeleteReport;
    @NonNull
    public final BlockableViewPager vpReportPhotos;
    /**
     * Set to all ones (-1L) so a fresh binding counts as having pending bindings until
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewWizardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 20 is the highest index, 19, plus one. R.id.tv_cancel_save_panel maps to 19, so
        // that view is read from bindings[19].
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // Fields are assigned in name order, not index order, so each index must match the static
        // table. Renumbering an entry there without changing the index here casts the wrong view.
        this.btnToggleAddPhoto = (ImageButton) bindings[10];
        this.etDescription = (EditText) bindings[4];
        this.flAddPhoto = (DraggableFrameLayout) bindings[11];
        this.flReportPhotos = (FrameLayout) bindings[6];
        this.gvRecentPhotos = (GridView) bindings[12];
        this.ivDelete = (ImageView) bindings[3];
        this.ivDown = (ImageButton) bindings[13];
        this.llSavePanel = (LinearLayout) bindings[14];
        // Each cast throws ClassCastException if the layout puts a different view type at that id.
        // For example, index 8 must hold a BlockableViewPager.
        this.mboundView0 = (FrameLayout) bindings[0];
        // Drops the "layout/fragment_new_wizard_0" tag once mapping is done, because only bind
        // needs it.
        this.mboundView0.setTag(null);
        this.tagsView = (TagsView) bindings[5];
        this.toolbar = (Toolbar) bindings[1];
        this.tvAddLocation = (TextView) bindings[2];
        this.tvCancelSavePanel = (TextView) bindings[19];
        this.tvDeleteReport = (TextView) bindings[18];
        this.tvPlaceholder = (TextView) bindings[7];
        this.tvQuit = (TextView) bindings[16];
        this.tvSaveReport = (TextView) bindings[15];
        this.vDim = (View) bindings[9];
        this.vDividerDeleteReport = (View) bindings[17];
        this.vpReportPhotos = (BlockableViewPager) bindings[8];
        this.setRootTag(root);
        // Called after every final field is set and the root tag is in place, so the rebind it
        // schedules acts on a complete binding.
        this.invalidateAll();
    }

    /**
     * Replaces the flags with 1 rather than OR-ing bits in, because a single bit is all this
     * binding tracks. It then asks the library to schedule a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Synchronized so the answer matches the flag value that executeBindings left behind.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Always false, since nothing in this binding is observed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reports every variable as accepted and ignores its value, because no variable field exists
     * to receive it.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Clearing the flags under the same lock that invalidateAll uses means a new invalidation is
     * never lost between the read and the reset.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentNewWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into the given parent and pick this class for
        // R.layout.fragment_new_wizard, so the result is cast back here.
        return (FragmentNewWizardBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_new_wizard, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentNewWizardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Has no parent, so layout params from a container are not applied. The tag check in bind
        // still guards the result.
        return bind(inflater.inflate(R.layout.fragment_new_wizard, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentNewWizardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewWizardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Compares the view's tag with the layout's tag string. A view with a null tag or another
        // layout's tag throws here.
        if (!"layout/fragment_new_wizard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentNewWizardBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_add_location, 2);
        sViewsWithIds.put(R.id.iv_delete, 3);
        sViewsWithIds.put(R.id.et_description, 4);
        sViewsWithIds.put(R.id.tags_view, 5);
        sViewsWithIds.put(R.id.fl_report_photos, 6);
        sViewsWithIds.put(R.id.tv_placeholder, 7);
        sViewsWithIds.put(R.id.vp_report_photos, 8);
        sViewsWithIds.put(R.id.v_dim, 9);
        sViewsWithIds.put(R.id.btn_toggle_add_photo, 10);
        sViewsWithIds.put(R.id.fl_add_photo, 11);
        sViewsWithIds.put(R.id.gv_recent_photos, 12);
        sViewsWithIds.put(R.id.iv_down, 13);
        sViewsWithIds.put(R.id.ll_save_panel, 14);
        sViewsWithIds.put(R.id.tv_save_report, 15);
        sViewsWithIds.put(R.id.tv_quit, 16);
        sViewsWithIds.put(R.id.v_divider_delete_report, 17);
        sViewsWithIds.put(R.id.tv_delete_report, 18);
        sViewsWithIds.put(R.id.tv_cancel_save_panel, 19);
    }
}
