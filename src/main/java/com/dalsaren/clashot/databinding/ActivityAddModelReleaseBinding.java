/*
 * Binds the activity_add_model_release layout to typed view fields. Inflating through
 * DataBindingUtil and calling bind on an already inflated view both end in the constructor, which
 * looks up the root and fourteen views with ids and casts each into its field. The layout binds no
 * variables or expressions, so the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings just clears that flag.
 */
package com.dalsaren.clashot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class ActivityAddModelReleaseBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has none to bind.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // ids take slots 1 to 14, which gives the 15 slots passed to mapBindings. A new view needs
        // the next free slot and a larger count.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(R.id.firstName, 3);
        sViewsWithIds.put(R.id.lastName, 4);
        sViewsWithIds.put(R.id.btn_release, 5);
        sViewsWithIds.put(R.id.icon_release_placeholder, 6);
        sViewsWithIds.put(R.id.release_placeholder, 7);
        sViewsWithIds.put(R.id.upload_status, 8);
        sViewsWithIds.put(R.id.nav_right, 9);
        sViewsWithIds.put(R.id.release_photo_layout, 10);
        sViewsWithIds.put(R.id.icon_release, 11);
        sViewsWithIds.put(R.id.ic_delete, 12);
        sViewsWithIds.put(R.id.btn_save, 13);
        sViewsWithIds.put(R.id.model_releas_req, 14);
    }
    // views
    @NonNull
    public final RelativeLayout btnRelease;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final EditText firstName;
    @NonNull
    public final ImageView icDelete;
    @NonNull
    public final ImageView iconRelease;
    @NonNull
    public final ImageView iconReleasePlaceholder;
    @NonNull
    public final EditText lastName;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final TextView modelReleasReq;
    @NonNull
    public final ImageView navRight;
    @NonNull
    public final FrameLayout releasePhotoLayout;
    @NonNull
    public final LinearLayout releasePlaceholder;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView uploadStatus;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor
     * calls invalidateAll, which narrows it to the single bit 1.
     */
    private long mDirtyFlags = -1;

    public ActivityAddModelReleaseBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the views under root and fills 15 entries by the slots above; each
        // cast below must match the view type in the layout, or construction fails with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.btnRelease = (RelativeLayout) bindings[5];
        this.btnSave = (Button) bindings[13];
        this.firstName = (EditText) bindings[3];
        this.icDelete = (ImageView) bindings[12];
        this.iconRelease = (ImageView) bindings[11];
        this.iconReleasePlaceholder = (ImageView) bindings[6];
        this.lastName = (EditText) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked before construction; setRootTag then ties this
        // binding to the root, so a later bind on the same view fails that check.
        this.mboundView0.setTag(null);
        this.modelReleasReq = (TextView) bindings[14];
        this.navRight = (ImageView) bindings[9];
        this.releasePhotoLayout = (FrameLayout) bindings[10];
        this.releasePlaceholder = (LinearLayout) bindings[7];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.uploadStatus = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flags are read and written under this object's monitor, so hasPendingBindings
                // and executeBindings see a consistent value.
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
        // Stores nothing and reports true for every variable id, as the class has no variable
        // fields to set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never forces a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step; with nothing to evaluate, this clear
            // is the whole effect, after which hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityAddModelReleaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component and
        // forward to the matching overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddModelReleaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityAddModelReleaseBinding)android.databinding.DataBindingUtil.<ActivityAddModelReleaseBinding>inflate(inflater, com.dalsaren.clashot.R.layout.activity_add_model_release, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddModelReleaseBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddModelReleaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, so the tag check
        // below applies.
        return bind(inflater.inflate(com.dalsaren.clashot.R.layout.activity_add_model_release, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAddModelReleaseBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddModelReleaseBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A freshly inflated root carries the tag "layout/activity_add_model_release_0"; any other
        // view, including one already bound whose tag was cleared, fails with a RuntimeException
        // naming the tag it found.
        if (!"layout/activity_add_model_release_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddModelReleaseBinding(bindingComponent, view);
    }

}
