/*
 * Binds the verification-questions layout to a holder that exposes its ten identified views as
 * typed final fields. Every path into the class ends in the constructor. The inflate overloads
 * inflate and then bind, and bind works on a root that is already inflated. The constructor puts
 * each view into the field whose slot matches the id table, then marks the binding dirty. The
 * dirty flags are read and written under the instance lock and are cleared by executeBindings,
 * which assigns nothing to any view, so after the first pass the holder only gives typed access to
 * the views.
 */
package com.dalsaren.clashot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;

public class ActivityVerificationQuestionsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a fixed slot in the array that mapBindings returns. The slot number
        // decides which field gets the view, so R.id.btn_upload at slot 10 ends up as bindings[10]
        // and then btnUpload.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.view_is_my, 2);
        sViewsWithIds.put(R.id.check_is_my, 3);
        sViewsWithIds.put(R.id.view_are_people, 4);
        sViewsWithIds.put(R.id.check_are_people, 5);
        sViewsWithIds.put(R.id.view_have_release, 6);
        sViewsWithIds.put(R.id.check_have_release, 7);
        sViewsWithIds.put(R.id.view_choose_release, 8);
        sViewsWithIds.put(R.id.models_container, 9);
        sViewsWithIds.put(R.id.btn_upload, 10);
    }
    // views
    @NonNull
    public final android.widget.Button btnUpload;
    @NonNull
    public final android.widget.Switch checkArePeople;
    @NonNull
    public final android.widget.Switch checkHaveRelease;
    @NonNull
    public final android.widget.CheckBox checkIsMy;
    /**
     * The root LinearLayout sits in slot 0, which is not in the id table, and only the constructor
     * uses it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout modelsContainer;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.LinearLayout viewArePeople;
    @NonNull
    public final android.widget.LinearLayout viewChooseRelease;
    @NonNull
    public final android.widget.LinearLayout viewHaveRelease;
    @NonNull
    public final android.widget.LinearLayout viewIsMy;

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public ActivityVerificationQuestionsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: slot 0 for the root plus slots 1 through 10 from sViewsWithIds. The size
        // has to grow with any slot added to the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnUpload = (android.widget.Button) bindings[10];
        this.checkArePeople = (android.widget.Switch) bindings[5];
        this.checkHaveRelease = (android.widget.Switch) bindings[7];
        this.checkIsMy = (android.widget.CheckBox) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker tag that bind checked, so a second bind on the same root fails
        // its tag test.
        this.mboundView0.setTag(null);
        this.modelsContainer = (android.widget.LinearLayout) bindings[9];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.viewArePeople = (android.widget.LinearLayout) bindings[4];
        this.viewChooseRelease = (android.widget.LinearLayout) bindings[8];
        this.viewHaveRelease = (android.widget.LinearLayout) bindings[6];
        this.viewIsMy = (android.widget.LinearLayout) bindings[2];
        setRootTag(root);
        // Schedules the first executeBindings for the new holder.
        invalidateAll();
    }
    /**
     * Replaces all dirty bits with 0x1, then asks the base class to schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set, reading the flags under the same lock that
     * invalidateAll and executeBindings use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores both the id and the value and returns true for any input.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every change, so a field change never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and zeroes the flags under the lock, so an invalidateAll that runs at the same
     * time either lands before the snapshot or leaves a new pending bit. Nothing is set from the
     * snapshot.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityVerificationQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, attaching it to the parent only when attachToRoot is
     * true, and returns the binding for it.
     */
    @NonNull
    public static ActivityVerificationQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityVerificationQuestionsBinding>inflate(inflater, R.layout.activity_verification_questions, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityVerificationQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attach, so layout parameters that depend on a parent are not
     * applied. The tag check in bind still runs.
     */
    @NonNull
    public static ActivityVerificationQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_verification_questions, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityVerificationQuestionsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityVerificationQuestionsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/activity_verification_questions_0". Any other tag,
        // including the null left by an earlier binding, throws a RuntimeException that names the
        // tag it found.
        if (!"layout/activity_verification_questions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVerificationQuestionsBinding(bindingComponent, view);
    }
}
