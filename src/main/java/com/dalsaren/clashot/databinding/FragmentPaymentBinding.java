/*
 * Holds direct references to the id-carrying views of the fragment_payment layout and its
 * ScrollView root, so callers read fields instead of searching the tree. Every static inflate and
 * bind overload ends in either DataBindingUtil.inflate or bind(View, DataBindingComponent), and
 * bind checks the root's tag before running the constructor. The constructor maps the view tree
 * into numbered slots, assigns each field from its slot and calls invalidateAll. A later rebind
 * pass only clears the dirty flag in executeBindings and writes no view.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class FragmentPaymentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each layout id to its slot in the array that mapBindings returns. Slot 0 is not listed
     * because it receives the root, so the listed ids use slots 1 to 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.payPal, 2);
        sViewsWithIds.put(R.id.webMoney, 3);
        sViewsWithIds.put(R.id.payment_label1, 4);
        sViewsWithIds.put(R.id.payment_input1, 5);
        sViewsWithIds.put(R.id.payment_label2, 6);
        sViewsWithIds.put(R.id.payment_input2, 7);
        sViewsWithIds.put(R.id.payment_label_amount, 8);
        sViewsWithIds.put(R.id.payment_amount, 9);
        sViewsWithIds.put(R.id.payment_warning, 10);
        sViewsWithIds.put(R.id.proceedButton, 11);
    }

    @NonNull
    private final ScrollView rootScrollView;

    @NonNull
    public final RadioButton payPal;
    @NonNull
    public final EditText paymentAmount;
    @NonNull
    public final EditText paymentInput1;
    @NonNull
    public final EditText paymentInput2;
    @NonNull
    public final TextView paymentLabel1;
    @NonNull
    public final TextView paymentLabel2;
    @NonNull
    public final TextView paymentLabelAmount;
    @NonNull
    public final TextView paymentWarning;
    @NonNull
    public final Button proceedButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RadioButton webMoney;

    /**
     * Starts with every bit set, so the binding counts as pending before the first pass. Afterward
     * only 1 (by invalidateAll) and 0 (by executeBindings) are written.
     */
    private long mDirtyFlags = -1L;

    public FragmentPaymentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Size 12 covers slot 0 for the root plus the eleven ids numbered 1 to 11 in
        // sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);

        this.rootScrollView = (ScrollView) bindings[0];
        // Slot 0 is the root passed in. Clearing its layout tag here means a later bind on this
        // same view fails the tag check.
        this.rootScrollView.setTag(null);
        this.payPal = (RadioButton) bindings[2];
        this.paymentAmount = (EditText) bindings[9];
        this.paymentInput1 = (EditText) bindings[5];
        this.paymentInput2 = (EditText) bindings[7];
        this.paymentLabel1 = (TextView) bindings[4];
        this.paymentLabel2 = (TextView) bindings[6];
        this.paymentLabelAmount = (TextView) bindings[8];
        this.paymentWarning = (TextView) bindings[10];
        this.proceedButton = (Button) bindings[11];
        this.toolbar = (Toolbar) bindings[1];
        this.webMoney = (RadioButton) bindings[3];

        this.setRootTag(root);
        // Marks the new binding dirty and schedules a pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain 1 is enough because there is a single dirty bit. The lock pairs with the
            // read-and-clear in executeBindings, and requestRebind is called after the lock is
            // released.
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
        // There are no variable fields, so any id is reported as accepted and the value is
        // dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed 0 observed local fields to super, so no field change ever asks
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing under one lock means a concurrent invalidateAll either lands
            // before the read or leaves the flag set after the clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPaymentBinding)DataBindingUtil.<FragmentPaymentBinding>inflate(inflater, R.layout.fragment_payment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the tag check
        // applies here too.
        return bind(inflater.inflate(R.layout.fragment_payment, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPaymentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaymentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag. A view from another layout, or one whose
        // tag the constructor already cleared, throws, and the message shows the tag found, e.g.
        // null.
        if (!"layout/fragment_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPaymentBinding(bindingComponent, view);
    }
}
