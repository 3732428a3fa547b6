/*
 * Binds the profile-confirmation layout to a holder with twenty typed fields. These cover the
 * name, phone, post code, address and city inputs, the birth date, nationality and country text
 * views, a swipe-refresh container, the document image and status areas, and a button. Callers
 * reach it through the inflate overloads, which inflate and then bind, or through bind on an
 * inflated root. Both routes run the constructor, which fills each field from its slot in the id
 * table and then marks the binding dirty. executeBindings clears that flag under the instance lock
 * without setting any view value, so the binding only holds references to the views.
 */
package com.dalsaren.clashot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;

public class ConfirmProfileLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Holds slots 1 through 20. The order of ids here, not the order of the field
        // declarations, fixes which array index each field reads.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is the toolbar, and slot 2 is the swipe-refresh container that wraps the form.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(R.id.error_text, 3);
        sViewsWithIds.put(R.id.first_name_edit_text, 4);
        sViewsWithIds.put(R.id.last_name_edit_text, 5);
        sViewsWithIds.put(R.id.phone_number_edit_text, 6);
        sViewsWithIds.put(R.id.date_of_birthday_text_view, 7);
        sViewsWithIds.put(R.id.nationality_text_view, 8);
        sViewsWithIds.put(R.id.post_code_edit_text, 9);
        sViewsWithIds.put(R.id.address_edit_text, 10);
        sViewsWithIds.put(R.id.city_edit_text, 11);
        sViewsWithIds.put(R.id.country_text_view, 12);
        sViewsWithIds.put(R.id.upload_document_container, 13);
        sViewsWithIds.put(R.id.document_image_container, 14);
        sViewsWithIds.put(R.id.document_image_view, 15);
        sViewsWithIds.put(R.id.document_image_close_button, 16);
        sViewsWithIds.put(R.id.document_status_container, 17);
        sViewsWithIds.put(R.id.passport, 18);
        sViewsWithIds.put(R.id.verified_button, 19);
        sViewsWithIds.put(R.id.why_do_we_need_this_data_text_view, 20);
    }
    // views
    @NonNull
    public final android.widget.EditText addressEditText;
    @NonNull
    public final android.widget.EditText cityEditText;
    @NonNull
    public final android.widget.TextView countryTextView;
    @NonNull
    public final android.widget.TextView dateOfBirthdayTextView;
    @NonNull
    public final android.widget.ImageView documentImageCloseButton;
    @NonNull
    public final android.widget.RelativeLayout documentImageContainer;
    @NonNull
    public final android.widget.ImageView documentImageView;
    @NonNull
    public final android.widget.RelativeLayout documentStatusContainer;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.EditText firstNameEditText;
    @NonNull
    public final android.widget.EditText lastNameEditText;
    /**
     * The root LinearLayout sits in slot 0, which mapBindings fills without an entry in the table,
     * and only the constructor uses it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView nationalityTextView;
    @NonNull
    public final android.widget.TextView passport;
    @NonNull
    public final android.widget.EditText phoneNumberEditText;
    @NonNull
    public final android.widget.EditText postCodeEditText;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.LinearLayout uploadDocumentContainer;
    @NonNull
    public final android.widget.Button verifiedButton;
    @NonNull
    public final android.widget.TextView whyDoWeNeedThisDataTextView;

    /**
     * Starts as all ones, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;
    public ConfirmProfileLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty-one slots, the root plus twenty mapped ids. Each cast below runs right away, so
        // if a layout view's class differs from the field type, construction fails with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.addressEditText = (android.widget.EditText) bindings[10];
        this.cityEditText = (android.widget.EditText) bindings[11];
        this.countryTextView = (android.widget.TextView) bindings[12];
        this.dateOfBirthdayTextView = (android.widget.TextView) bindings[7];
        this.documentImageCloseButton = (android.widget.ImageView) bindings[16];
        this.documentImageContainer = (android.widget.RelativeLayout) bindings[14];
        this.documentImageView = (android.widget.ImageView) bindings[15];
        this.documentStatusContainer = (android.widget.RelativeLayout) bindings[17];
        this.errorText = (android.widget.TextView) bindings[3];
        this.firstNameEditText = (android.widget.EditText) bindings[4];
        this.lastNameEditText = (android.widget.EditText) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that bind checked on the root, so this root cannot pass bind a
        // second time.
        this.mboundView0.setTag(null);
        this.nationalityTextView = (android.widget.TextView) bindings[8];
        this.passport = (android.widget.TextView) bindings[18];
        this.phoneNumberEditText = (android.widget.EditText) bindings[6];
        this.postCodeEditText = (android.widget.EditText) bindings[9];
        // Slot 2 from the table gives the swipe-refresh container, cast to the support-library
        // class.
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.uploadDocumentContainer = (android.widget.LinearLayout) bindings[13];
        this.verifiedButton = (android.widget.Button) bindings[19];
        this.whyDoWeNeedThisDataTextView = (android.widget.TextView) bindings[20];
        setRootTag(root);
        // Queues the first executeBindings pass for the new holder.
        invalidateAll();
    }
    /**
     * Narrows the flags to the single bit 0x1 under the lock, then asks the base class to schedule
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag value counts as pending, including the initial -1.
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
     * Returns true for any id and keeps no value, so no variable reaches this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every change, so a field change never sets a dirty bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags in one locked step, so an invalidateAll that runs during this
     * method still leaves a bit set for the next pass. The snapshot goes unused because no view
     * receives a value.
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
    public static ConfirmProfileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, attaching it to the parent only when attachToRoot is
     * true, and builds the binding for the inflated root.
     */
    @NonNull
    public static ConfirmProfileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ConfirmProfileLayoutBinding>inflate(inflater, R.layout.confirm_profile_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ConfirmProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflating with a null parent and attachToRoot false skips any layout parameters that need a
     * parent, then runs the tag check in bind.
     */
    @NonNull
    public static ConfirmProfileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.confirm_profile_layout, null, false), bindingComponent);
    }
    /**
     * Falls back to the default binding component when the caller supplies none.
     */
    @NonNull
    public static ConfirmProfileLayoutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ConfirmProfileLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged "layout/confirm_profile_layout_0". A root from another
        // layout, or one whose tag the constructor already set to null, throws a RuntimeException
        // that shows the tag found.
        if (!"layout/confirm_profile_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConfirmProfileLayoutBinding(bindingComponent, view);
    }
}
