/*
 * Wraps an inflated fragment_reports_viewer view tree and exposes its image viewer, toolbar,
 * description, buy panel, download controls, bottom controls and counters as final fields. The
 * static inflate and bind overloads lead, directly or through DataBindingUtil, to the constructor.
 * The constructor casts each slot of the array filled by mapBindings to its field and then marks
 * the binding dirty. The dirty-flag methods share mDirtyFlags under the object's lock, and
 * executeBindings only clears it, since the layout has no variables.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.ui.reports.ImageViewer;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_reports_viewer layout. It has no variables and binds nothing.
 */
public class FragmentReportsViewerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to an array slot from 1 to 15. Slot 0 is the root FrameLayout, found
     * without an id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnDownload;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final FrameLayout flDownloadAvailable;
    @NonNull
    public final ImageButton ibReportInfo;
    @NonNull
    public final LinearLayout llBuyPanel;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final RelativeLayout rlBottomControls;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvComments;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvExpertLike;
    @NonNull
    public final TextView tvImageSize;
    @NonNull
    public final TextView tvLike;
    @NonNull
    public final TextView tvReadLicense;
    @NonNull
    public final View vCoinOut;
    @NonNull
    public final ImageViewer vImageViewer;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Each slot number must equal the index the constructor reads for that field. A mismatch
        // hands back the wrong view or fails the cast.
        sViewsWithIds.put(R.id.v_image_viewer, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tv_description, 3);
        sViewsWithIds.put(R.id.ll_buy_panel, 4);
        sViewsWithIds.put(R.id.btn_download, 5);
        sViewsWithIds.put(R.id.fl_download_available, 6);
        sViewsWithIds.put(R.id.tv_read_license, 7);
        sViewsWithIds.put(R.id.tv_image_size, 8);
        sViewsWithIds.put(R.id.rl_bottom_controls, 9);
        sViewsWithIds.put(R.id.tv_like, 10);
        sViewsWithIds.put(R.id.tv_comments, 11);
        sViewsWithIds.put(R.id.tv_expert_like, 12);
        sViewsWithIds.put(R.id.ib_report_info, 13);
        sViewsWithIds.put(R.id.v_coin_out, 14);
        sViewsWithIds.put(R.id.fl_container, 15);
    }

    public FragmentReportsViewerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that no fields are observed.
        super(bindingComponent, root, 0);
        // 16 is one past the highest slot (15).
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnDownload = (Button) bindings[5];
        this.flContainer = (FrameLayout) bindings[15];
        this.flDownloadAvailable = (FrameLayout) bindings[6];
        this.ibReportInfo = (ImageButton) bindings[13];
        this.llBuyPanel = (LinearLayout) bindings[4];
        this.mboundView0 = (FrameLayout) bindings[0];
        // mapBindings has already read the root's layout tag. Clearing it frees getTag() and makes
        // any later bind() on this view throw.
        this.mboundView0.setTag(null);
        this.rlBottomControls = (RelativeLayout) bindings[9];
        this.toolbar = (Toolbar) bindings[2];
        this.tvComments = (TextView) bindings[11];
        this.tvDescription = (TextView) bindings[3];
        this.tvExpertLike = (TextView) bindings[12];
        this.tvImageSize = (TextView) bindings[8];
        this.tvLike = (TextView) bindings[10];
        this.tvReadLicense = (TextView) bindings[7];
        // vCoinOut is held as a plain View, so whatever view class sits at R.id.v_coin_out can be
        // assigned without a cast error.
        this.vCoinOut = (View) bindings[14];
        // The view at R.id.v_image_viewer must be an ImageViewer, or this cast throws
        // ClassCastException.
        this.vImageViewer = (ImageViewer) bindings[1];
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x1 is the only bit this class uses.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flags under the lock that the writers take, so a change made on another
            // thread is visible.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything, as the layout declares no variables.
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
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock makes hasPendingBindings return false until the
            // next invalidateAll. No views are updated.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentReportsViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReportsViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only if attachToRoot is
        // true, and returns the binding.
        return DataBindingUtil.<FragmentReportsViewerBinding>inflate(inflater, R.layout.fragment_reports_viewer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentReportsViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReportsViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout_ attributes yield no LayoutParams, then
        // passes the view to bind.
        return bind(inflater.inflate(R.layout.fragment_reports_viewer, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentReportsViewerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReportsViewerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. Another view, or a null tag, throws, and the
        // message shows the tag found.
        if (!"layout/fragment_reports_viewer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReportsViewerBinding(bindingComponent, view);
    }
}
