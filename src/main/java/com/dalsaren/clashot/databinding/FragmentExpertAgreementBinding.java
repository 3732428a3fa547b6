/*
 * Binds the fragment_expert_agreement layout: a scrolling screen whose views include a WebView, an
 * avatar, a signature pad, accept and decline buttons and a loading overlay, each exposed as a
 * public field. The layout has no variables, so the binding does no work after the view lookup in
 * the constructor. The constructor fills a 14-slot array, clears the tags of the two tag-found
 * views and queues one empty rebind. The static inflate and bind factories reach the constructor
 * after the root tag check.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.widgets.ProfileCircleAvatar;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class FragmentExpertAgreementBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 2 to 13. Slots 0 and 1 (the ScrollView root and loadingLayout) are not
        // listed and are resolved by tag, which is why only those two have their tags cleared
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_1, 2);
        sViewsWithIds.put(R.id.tv_congratulations, 3);
        sViewsWithIds.put(R.id.iv_avatar, 4);
        sViewsWithIds.put(R.id.wv_agreement, 5);
        sViewsWithIds.put(R.id.tv_learn_more, 6);
        sViewsWithIds.put(R.id.sign_view_layout, 7);
        sViewsWithIds.put(R.id.sign_view, 8);
        sViewsWithIds.put(R.id.iv_clear_sign, 9);
        sViewsWithIds.put(R.id.iv_expert, 10);
        sViewsWithIds.put(R.id.ll_buttons, 11);
        sViewsWithIds.put(R.id.btn_accept, 12);
        sViewsWithIds.put(R.id.btn_decline, 13);
    }
    // views
    @NonNull
    public final Button btnAccept;
    @NonNull
    public final Button btnDecline;
    @NonNull
    public final ProfileCircleAvatar ivAvatar;
    @NonNull
    public final ImageView ivClearSign;
    @NonNull
    public final ImageView ivExpert;
    @NonNull
    public final LinearLayout llButtons;
    @NonNull
    public final FrameLayout loadingLayout;
    @NonNull
    public final RelativeLayout rl1;
    @NonNull
    public final ScrollView scvExpertAgreement;
    @NonNull
    public final SignaturePad signView;
    @NonNull
    public final FrameLayout signViewLayout;
    @NonNull
    public final TextView tvCongratulations;
    @NonNull
    public final TextView tvLearnMore;
    @NonNull
    public final WebView wvAgreement;

    public FragmentExpertAgreementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fourteen slots, and each index below must match the table. For example, R.id.btn_accept
        // maps to 12, and slot 12 is read into btnAccept as a Button.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnAccept = (Button) bindings[12];
        this.btnDecline = (Button) bindings[13];
        this.ivAvatar = (ProfileCircleAvatar) bindings[4];
        this.ivClearSign = (ImageView) bindings[9];
        this.ivExpert = (ImageView) bindings[10];
        this.llButtons = (LinearLayout) bindings[11];
        this.loadingLayout = (FrameLayout) bindings[1];
        // loadingLayout is located by its tag rather than by an id from the table, and that tag is
        // cleared once the view is mapped.
        this.loadingLayout.setTag(null);
        this.rl1 = (RelativeLayout) bindings[2];
        // Slot 0 is the layout root, a ScrollView, which is the view getRoot() returns.
        this.scvExpertAgreement = (ScrollView) bindings[0];
        this.scvExpertAgreement.setTag(null);
        this.signView = (SignaturePad) bindings[8];
        this.signViewLayout = (FrameLayout) bindings[7];
        this.tvCongratulations = (TextView) bindings[3];
        this.tvLearnMore = (TextView) bindings[6];
        this.wvAgreement = (WebView) bindings[5];
        // Records this binding on the root view before invalidateAll queues the first, empty,
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only dirty bit, since the layout declares no variables. Setting it makes
                // hasPendingBindings true until executeBindings clears it.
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
        // The argument is ignored, and the call returns true for any variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock is the whole pass, because there are no
            // bound expressions.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentExpertAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent; with attachToRoot true, the view is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentExpertAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast depends on DataBindingUtil mapping fragment_expert_agreement to this binding
        // class.
        return (FragmentExpertAgreementBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_expert_agreement, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentExpertAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentExpertAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so the root's XML layout params are not applied, then
        // validates the view through bind.
        return bind(inflater.inflate(R.layout.fragment_expert_agreement, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentExpertAgreementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentExpertAgreementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_expert_agreement_0. Any other view throws a
        // RuntimeException before any field is assigned.
        if (!"layout/fragment_expert_agreement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentExpertAgreementBinding(bindingComponent, view);
    }

}
