/*
 * Gives typed access to the twelve views with ids in the fragment_welcome2 layout, under a
 * ScrollView root. The constructor has mapBindings fill a 13-slot array at the slot numbers in
 * sViewsWithIds, then casts each slot into its final field. bind and the inflate overloads are the
 * ways in. No variables are declared, so a rebind only clears mDirtyFlags and changes no view.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentWelcome2Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number is the slot the constructor reads for that id; for example logIn at 11 is
        // read as bindings[11] and cast to Button. Keep both sides in step when the layout
        // changes.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rl_1, 2);
        sViewsWithIds.put(R.id.iv_1, 3);
        sViewsWithIds.put(R.id.tv_1, 4);
        sViewsWithIds.put(R.id.rl_2, 5);
        sViewsWithIds.put(R.id.iv_2, 6);
        sViewsWithIds.put(R.id.tv_2, 7);
        sViewsWithIds.put(R.id.rl_3, 8);
        sViewsWithIds.put(R.id.iv_3, 9);
        sViewsWithIds.put(R.id.tv_3, 10);
        sViewsWithIds.put(R.id.logIn, 11);
        sViewsWithIds.put(R.id.signUp, 12);
    }
    // views
    @NonNull
    public final Button logIn;
    @NonNull
    public final Button signUp;
    @NonNull
    public final ImageView iv1;
    @NonNull
    public final ImageView iv2;
    @NonNull
    public final ImageView iv3;
    @NonNull
    public final RelativeLayout rl1;
    @NonNull
    public final RelativeLayout rl2;
    @NonNull
    public final RelativeLayout rl3;
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    private final ScrollView mboundView0;
    // state
    private long mDirtyFlags = -1L;
    public FragmentWelcome2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 13 slots: slot 0 for the ScrollView root and slots 1 to 12 for the ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.iv1 = (ImageView) bindings[3];
        this.iv2 = (ImageView) bindings[6];
        this.iv3 = (ImageView) bindings[9];
        this.logIn = (Button) bindings[11];
        this.mboundView0 = (ScrollView) bindings[0];
        // Drops the "layout/fragment_welcome2_0" tag that bind matched, so passing this root to
        // bind a second time throws.
        this.mboundView0.setTag(null);
        this.rl1 = (RelativeLayout) bindings[2];
        this.rl2 = (RelativeLayout) bindings[5];
        this.rl3 = (RelativeLayout) bindings[8];
        this.signUp = (Button) bindings[12];
        this.toolbar = (Toolbar) bindings[1];
        this.tv1 = (TextView) bindings[4];
        this.tv2 = (TextView) bindings[7];
        this.tv3 = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit stands for everything, because the layout binds no expressions.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist; any id is answered true and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is the whole pass; after it, hasPendingBindings
            // returns false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentWelcome2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWelcome2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_welcome2 into root, attaching it only when
        // attachToRoot is true, and returns the binding for it.
        return (FragmentWelcome2Binding)DataBindingUtil.<FragmentWelcome2Binding>inflate(inflater, com.dalsaren.clashot.R.layout.fragment_welcome2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentWelcome2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWelcome2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent and no attach, then applies bind's tag check.
        return bind(inflater.inflate(com.dalsaren.clashot.R.layout.fragment_welcome2, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentWelcome2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWelcome2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // equals is called on the literal, so a view whose tag is null fails the check instead of
        // throwing NullPointerException, and the message shows null.
        if (!"layout/fragment_welcome2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWelcome2Binding(bindingComponent, view);
    }
}
