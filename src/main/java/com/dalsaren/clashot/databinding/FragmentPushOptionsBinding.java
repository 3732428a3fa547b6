/*
 * Wraps an inflated fragment_push_options view tree and exposes its toolbar, header text and nine
 * switches as final fields. The static inflate and bind overloads lead, directly or through
 * DataBindingUtil, to a binding over that tree, and the constructor pulls each view out of the
 * array that mapBindings fills. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the object's lock. executeBindings only clears the flags, because the layout
 * has no bound expressions.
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
import android.widget.Switch;
import android.widget.TextView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_push_options layout. It has no variables and binds nothing.
 */
public class FragmentPushOptionsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is the root
     * LinearLayout, which is found without an id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView pushBlockHeader;
    @NonNull
    public final Switch pushCommentAdded;
    @NonNull
    public final Switch pushFileHasBeenRejected;
    @NonNull
    public final Switch pushFileSold;
    @NonNull
    public final Switch pushFollowed;
    @NonNull
    public final Switch pushFriendJoined;
    @NonNull
    public final Switch pushLike;
    @NonNull
    public final Switch pushMentionedInComment;
    @NonNull
    public final Switch pushReportApproved;
    @NonNull
    public final Switch pushReportInTrend;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 1 to 11 must match the indexes and casts in the constructor. Changing one side
        // alone yields the wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.push_blockHeader, 2);
        sViewsWithIds.put(R.id.push_followed, 3);
        sViewsWithIds.put(R.id.push_friendJoined, 4);
        sViewsWithIds.put(R.id.push_commentAdded, 5);
        sViewsWithIds.put(R.id.push_like, 6);
        sViewsWithIds.put(R.id.push_fileSold, 7);
        sViewsWithIds.put(R.id.push_reportApproved, 8);
        sViewsWithIds.put(R.id.push_file_has_been_rejected, 9);
        sViewsWithIds.put(R.id.push_reportInTrend, 10);
        sViewsWithIds.put(R.id.push_mentionedInComment, 11);
    }

    public FragmentPushOptionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this binding observes no fields.
        super(bindingComponent, root, 0);
        // 12 is one past the highest slot (11).
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // mapBindings has already read the root's layout tag, so clearing it frees getTag() for
        // other use. A later bind() on this same view would then fail its tag check.
        this.mboundView0.setTag(null);
        this.pushBlockHeader = (TextView) bindings[2];
        this.pushCommentAdded = (Switch) bindings[5];
        this.pushFileHasBeenRejected = (Switch) bindings[9];
        this.pushFileSold = (Switch) bindings[7];
        this.pushFollowed = (Switch) bindings[3];
        this.pushFriendJoined = (Switch) bindings[4];
        this.pushLike = (Switch) bindings[6];
        this.pushMentionedInComment = (Switch) bindings[11];
        this.pushReportApproved = (Switch) bindings[8];
        this.pushReportInTrend = (Switch) bindings[10];
        this.toolbar = (Toolbar) bindings[1];
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; with no variables, 0x1 is the only bit this class uses.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock the writers take, so a flag set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, since this layout declares no variables.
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
            // Clearing the flags under the lock makes hasPendingBindings report false afterwards.
            // There are no expressions to apply.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentPushOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPushOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for the new tree.
        return DataBindingUtil.<FragmentPushOptionsBinding>inflate(inflater, R.layout.fragment_push_options, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPushOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPushOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout root's layout_ attributes produce no
        // LayoutParams. The result is then checked and bound by bind.
        return bind(inflater.inflate(R.layout.fragment_push_options, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPushOptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPushOptionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. Any other view, or one with a null tag, throws,
        // and the message shows the tag it found.
        if (!"layout/fragment_push_options_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPushOptionsBinding(bindingComponent, view);
    }
}
