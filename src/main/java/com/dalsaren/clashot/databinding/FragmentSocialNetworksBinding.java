/*
 * Wraps an inflated fragment_social_networks tree in typed fields. The layout has a toolbar and
 * three LinearLayout rows, and each row has a TextView after it. The constructor maps the tree
 * into an eight-slot array by id and casts each slot into its field. It then sets the dirty bit
 * and requests a rebind, which only clears the flag again. The static inflate overloads either
 * delegate to DataBindingUtil.inflate or inflate detached and pass through bind, and bind accepts
 * only a view tagged with this layout's marker.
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
import android.widget.TextView;

import com.dalsaren.clashot.R;

/**
 * Holds the views of the fragment_social_networks layout. It has no variables and binds nothing.
 */
public class FragmentSocialNetworksBinding extends ViewDataBinding {
    /**
     * Null: this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view id to slot index; the root LinearLayout sits in slot 0 without an id entry.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Declared as LinearLayout, so the view with id facebookButton must be a LinearLayout or the
     * constructor cast throws.
     */
    @NonNull
    public final LinearLayout facebookButton;
    @NonNull
    public final TextView fbSocialNetworkUserName;
    @NonNull
    public final LinearLayout googleButton;
    @NonNull
    public final TextView gpSocialNetworkUserName;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView twSocialNetworkUserName;
    @NonNull
    public final LinearLayout twitterButton;
    /**
     * Starts with all bits set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Each row takes two neighbouring slots: its LinearLayout, then its name TextView (2/3,
        // 4/5, 6/7).
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.facebookButton, 2);
        sViewsWithIds.put(R.id.fb_social_network_user_name, 3);
        // Swapping slot 4 and slot 6 throws no error because both slots hold LinearLayouts, so the
        // constructor would put the wrong row in twitterButton and googleButton.
        sViewsWithIds.put(R.id.twitterButton, 4);
        sViewsWithIds.put(R.id.tw_social_network_user_name, 5);
        sViewsWithIds.put(R.id.googleButton, 6);
        sViewsWithIds.put(R.id.gp_social_network_user_name, 7);
    }

    public FragmentSocialNetworksBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 is one past the highest slot (7).
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.facebookButton = (LinearLayout) bindings[2];
        this.fbSocialNetworkUserName = (TextView) bindings[3];
        this.googleButton = (LinearLayout) bindings[6];
        this.gpSocialNetworkUserName = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root slot's plain tag once mapping has finished; bind tests that same tag.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.twSocialNetworkUserName = (TextView) bindings[5];
        this.twitterButton = (LinearLayout) bindings[4];
        // Stores this binding on the root view.
        setRootTag(root);
        // Starts the binding in the dirty state and requests the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Only bit 0x1 is meaningful because there are no variables; the synchronized block keeps this
     * write ordered against executeBindings clearing the flags.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any non-zero flag counts as pending; e.g. right after construction mDirtyFlags is 1, so this
     * returns true until executeBindings runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returns false because nothing observable is registered, so field changes never trigger a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the lock; no view is written, so the only effect is that
     * hasPendingBindings turns false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Supplies DataBindingUtil's default component and otherwise behaves like the four-argument
     * overload.
     */
    @NonNull
    public static FragmentSocialNetworksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The inflated tree is attached to root only when attachToRoot is true and root is non-null.
     */
    @NonNull
    public static FragmentSocialNetworksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentSocialNetworksBinding>inflate(inflater, R.layout.fragment_social_networks, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSocialNetworksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and unattached, then lets bind check the root tag before
     * construction.
     */
    @NonNull
    public static FragmentSocialNetworksBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_social_networks, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSocialNetworksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Example: a view whose tag is "layout/fragment_trends_feed_0" fails the equals and throws a
     * RuntimeException naming that tag.
     */
    @NonNull
    public static FragmentSocialNetworksBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_social_networks_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSocialNetworksBinding(bindingComponent, view);
    }
}
