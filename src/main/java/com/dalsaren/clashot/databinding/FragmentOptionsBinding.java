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

public class FragmentOptionsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Built in the static block at the end of the class, which runs at class load, so it is ready
     * before any constructor calls mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root LinearLayout sits at index 0 and is private. It is used only to clear the layout
     * tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView optionsAbout;
    @NonNull
    public final TextView optionsBtnGiveFeedback;
    @NonNull
    public final TextView optionsHdrContactUs;
    @NonNull
    public final TextView optionsHdrNetworkSettings;
    @NonNull
    public final TextView optionsHdrNotifications;
    @NonNull
    public final TextView optionsHdrTerms;
    /**
     * The three switches sit at indices 6, 11 and 13 and must be Switch views in the layout, or
     * the casts below fail.
     */
    @NonNull
    public final Switch optionsSwitchIsNotShowSell;
    @NonNull
    public final Switch optionsSwitchReceiveNewsletter;
    @NonNull
    public final Switch optionsSwitchSendViaWifi;
    @NonNull
    public final TextView optionsTxtLicenseAgreement;
    @NonNull
    public final TextView optionsTxtMembershipAgreement;
    @NonNull
    public final TextView optionsTxtPushNotifications;
    @NonNull
    public final TextView optionsTxtSupportService;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View vDividerNotifications1;
    @NonNull
    public final View vDividerNotifications2;
    @NonNull
    public final View vDividerNotifications3;
    /**
     * Starts at -1L, so every bit is set and the binding is dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentOptionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 18 entries because the table's largest index is 17 (options_about) and index 0
        // is the root. Adding a view with index 18 needs this count raised to 19.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only bind checks the root's tag, and mapping is finished, so the tag is no longer
        // needed.
        this.mboundView0.setTag(null);
        // Index 17 comes from R.id.options_about in the static table. Each index here must agree
        // with that table, whatever order the fields are assigned in.
        this.optionsAbout = (TextView) bindings[17];
        this.optionsBtnGiveFeedback = (TextView) bindings[3];
        this.optionsHdrContactUs = (TextView) bindings[2];
        this.optionsHdrNetworkSettings = (TextView) bindings[5];
        this.optionsHdrNotifications = (TextView) bindings[7];
        this.optionsHdrTerms = (TextView) bindings[14];
        this.optionsSwitchIsNotShowSell = (Switch) bindings[13];
        this.optionsSwitchReceiveNewsletter = (Switch) bindings[11];
        this.optionsSwitchSendViaWifi = (Switch) bindings[6];
        this.optionsTxtLicenseAgreement = (TextView) bindings[15];
        this.optionsTxtMembershipAgreement = (TextView) bindings[16];
        this.optionsTxtPushNotifications = (TextView) bindings[9];
        this.optionsTxtSupportService = (TextView) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        this.vDividerNotifications1 = (View) bindings[8];
        this.vDividerNotifications2 = (View) bindings[10];
        this.vDividerNotifications3 = (View) bindings[12];
        this.setRootTag(root);
        // Must come after every field is assigned, because it may trigger work that expects the
        // binding to be complete.
        this.invalidateAll();
    }

    /**
     * Sets the single dirty bit under the lock, then schedules a rebind. The library then calls
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Any nonzero flag value counts as pending, including the initial -1L.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * No observable objects are registered, so every change callback is refused.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true whatever the id, and the value is neither stored nor applied to a view.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * The flags are read and reset in one locked block, so the reset lines up with what
     * hasPendingBindings sees. The rest of the method does no work.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.fragment_options into the given parent, honouring
        // attachToRoot, and hands back the binding that is cast here.
        return (FragmentOptionsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_options, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then reuses bind, so a wrong layout tag is
        // caught the same way.
        return bind(inflater.inflate(R.layout.fragment_options, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentOptionsBinding bind(@NonNull View view) {
        // Uses the process-wide default component, which is passed on unchanged to the
        // constructor.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOptionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/fragment_options_0" passes. Any other tag, or a null tag,
        // throws a RuntimeException that shows the tag it found.
        if (!"layout/fragment_options_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentOptionsBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // The ids must be unique here. If two ids shared an index, the constructor would cast the
        // same array slot into two fields.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.options_hdr_contact_us, 2);
        sViewsWithIds.put(R.id.options_btn_give_feedback, 3);
        sViewsWithIds.put(R.id.options_txt_support_service, 4);
        sViewsWithIds.put(R.id.options_hdr_network_settings, 5);
        sViewsWithIds.put(R.id.options_switch_send_via_wifi, 6);
        sViewsWithIds.put(R.id.options_hdr_notifications, 7);
        sViewsWithIds.put(R.id.v_divider_notifications1, 8);
        sViewsWithIds.put(R.id.options_txt_push_notifications, 9);
        sViewsWithIds.put(R.id.v_divider_notifications2, 10);
        sViewsWithIds.put(R.id.options_switch_receive_newsletter, 11);
        sViewsWithIds.put(R.id.v_divider_notifications3, 12);
        sViewsWithIds.put(R.id.options_switch_is_not_show_sell, 13);
        sViewsWithIds.put(R.id.options_hdr_terms, 14);
        sViewsWithIds.put(R.id.options_txt_license_agreement, 15);
        sViewsWithIds.put(R.id.options_txt_membership_agreement, 16);
        sViewsWithIds.put(R.id.options_about, 17);
    }
}
