/*
 * Binds the fragment_comments layout. The constructor resolves the layout's views into public
 * fields once, and a single boolean, anonymous, decides whether the comment input row or the login
 * text is visible. Setting that variable or invalidating the binding sets bits in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock and applies
 * both visibilities. The static inflate and bind factories all end at the constructor, after the
 * root view's layout tag has been checked.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentCommentsBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srl_progress, 3);
        sViewsWithIds.put(R.id.lv_comments, 4);
        sViewsWithIds.put(R.id.fl_users_container, 5);
        sViewsWithIds.put(R.id.v_divider, 6);
        sViewsWithIds.put(R.id.et_add_comment, 7);
        sViewsWithIds.put(R.id.btn_send, 8);
    }
    // views
    @NonNull
    public final Button btnSend;
    @NonNull
    public final EditText etAddComment;
    @NonNull
    public final FrameLayout flUsersContainer;
    @NonNull
    public final ListView lvComments;
    @NonNull
    public final RelativeLayout rlAddComment;
    @NonNull
    public final RelativeLayout rlRoot;
    @NonNull
    public final SwipeRefreshLayout srlProgress;
    @NonNull
    public final TextView tvLogin;
    @NonNull
    public final View vDivider;
    // variables
    @Nullable
    private boolean mAnonymous;

    public FragmentCommentsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills 9 slots: slots 0 to 2 by tag and slots 3 to 8 through
        // the id table above. The indexes in the casts below must match that table.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnSend = (Button) bindings[8];
        this.etAddComment = (EditText) bindings[7];
        this.flUsersContainer = (FrameLayout) bindings[5];
        this.lvComments = (ListView) bindings[4];
        this.rlAddComment = (RelativeLayout) bindings[2];
        // The tag was needed only to find this view during mapping, so it is reset to null.
        this.rlAddComment.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.srlProgress = (SwipeRefreshLayout) bindings[3];
        this.tvLogin = (TextView) bindings[1];
        this.tvLogin.setTag(null);
        this.vDivider = (View) bindings[6];
        // Stores this binding on the root view. invalidateAll then queues the first pass, so with
        // the default anonymous value false, rlAddComment starts visible and tvLogin starts
        // invisible.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-layout bit. Assigning it rather than OR-ing it drops a pending
                // 0x1, but nothing is lost, because executeBindings treats both bits alike through
                // the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any dirty bit is set, that is, until executeBindings has consumed
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the anonymous variable. The cast unboxes the argument, so a null or non-Boolean
        // argument throws instead of returning false. Any other id returns false and changes
        // nothing.
        if (3 == variableId) {
            setAnonymous((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnonymous(boolean Anonymous) {
        // The value is stored before bit 0x1 is set, so a pass that sees the bit reads the new
        // value. Property id 3 is also announced to any listeners of this binding.
        this.mAnonymous = Anonymous;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public boolean getAnonymous() {
        return mAnonymous;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the super constructor receives 0 local fields), so a
        // field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change made during this pass sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rlAddCommentVisibility = 0;
        boolean anonymous = mAnonymous;
        int tvLoginVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(anonymous) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // When anonymous is true, rlAddComment gets 4 (View.INVISIBLE) and tvLogin gets 0
                // (View.VISIBLE); false swaps them. Exactly one of the two is shown, and the
                // hidden one keeps its layout space.
                rlAddCommentVisibility = ((anonymous) ? (4) : (0));
                tvLoginVisibility = ((anonymous) ? ((0)) : (4));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Views are touched only when bit 0x1 or 0x2 was pending; with flags at 0 this pass
            // changes nothing.
            this.rlAddComment.setVisibility(rlAddCommentVisibility);
            this.tvLogin.setVisibility(tvLoginVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; with attachToRoot true, the inflated view is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id, and the cast depends on
        // fragment_comments mapping to this class.
        return (FragmentCommentsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_comments, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not applied, then checks
        // and wraps the view through bind.
        return bind(inflater.inflate(R.layout.fragment_comments, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCommentsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry the tag layout/fragment_comments_0. A view from any other layout
        // fails here with a RuntimeException, before any field is cast.
        if (!"layout/fragment_comments_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentsBinding(bindingComponent, view);
    }

}
