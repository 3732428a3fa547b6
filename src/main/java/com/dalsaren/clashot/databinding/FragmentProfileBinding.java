/*
 * Caches the views of the fragment_profile layout: a SwipeRefreshLayout root exposed as
 * srlProgress and 26 id-carrying views below it. The inflate overloads either call
 * DataBindingUtil.inflate with a parent or inflate without one and pass the result to bind(View,
 * DataBindingComponent). bind refuses any root whose tag is not this layout's. The constructor
 * fills one slot per view, casts each slot to its field type, tags the root with this binding and
 * marks it dirty. The dirty flag is the only mutable state: invalidateAll sets it, executeBindings
 * clears it, and neither writes to any view.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.profile.OverScrollingScrollView;
import com.dalsaren.clashot.ui.widgets.ProfileCircleAvatar;

public class FragmentProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Key is the layout id and value the slot index handed to mapBindings. The 26 entries use
     * slots 1 to 26, and slot 0 is reserved for the root and left out.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sv_profile, 1);
        sViewsWithIds.put(R.id.rl_header, 2);
        sViewsWithIds.put(R.id.img_userBg, 3);
        sViewsWithIds.put(R.id.img_avatar, 4);
        sViewsWithIds.put(R.id.tv_userName, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.ll_reports, 7);
        sViewsWithIds.put(R.id.tv_reports_count, 8);
        sViewsWithIds.put(R.id.followingButton, 9);
        sViewsWithIds.put(R.id.followingsCount, 10);
        sViewsWithIds.put(R.id.followersButton, 11);
        sViewsWithIds.put(R.id.followersCount, 12);
        sViewsWithIds.put(R.id.rl_expert_mode, 13);
        sViewsWithIds.put(R.id.v_div1, 14);
        sViewsWithIds.put(R.id.switch_expert_mode, 15);
        sViewsWithIds.put(R.id.balanceButton, 16);
        sViewsWithIds.put(R.id.balanceLabel, 17);
        sViewsWithIds.put(R.id.balanceValue, 18);
        sViewsWithIds.put(R.id.statisticsLabel, 19);
        sViewsWithIds.put(R.id.get_verified, 20);
        sViewsWithIds.put(R.id.model_releases, 21);
        sViewsWithIds.put(R.id.inviteFriendsLabel, 22);
        sViewsWithIds.put(R.id.tv_social_networks, 23);
        sViewsWithIds.put(R.id.tv_edit_profile, 24);
        sViewsWithIds.put(R.id.tv_logout, 25);
        sViewsWithIds.put(R.id.v_stretching, 26);
    }

    @NonNull
    public final RelativeLayout balanceButton;
    @NonNull
    public final TextView balanceLabel;
    @NonNull
    public final TextView balanceValue;
    @NonNull
    public final LinearLayout followersButton;
    @NonNull
    public final TextView followersCount;
    @NonNull
    public final LinearLayout followingButton;
    @NonNull
    public final TextView followingsCount;
    @NonNull
    public final TextView getVerified;
    @NonNull
    public final ProfileCircleAvatar imgAvatar;
    @NonNull
    public final AppCompatImageView imgUserBg;
    @NonNull
    public final TextView inviteFriendsLabel;
    @NonNull
    public final LinearLayout llReports;
    @NonNull
    public final TextView modelReleases;
    @NonNull
    public final RelativeLayout rlExpertMode;
    @NonNull
    public final RelativeLayout rlHeader;
    @NonNull
    public final SwipeRefreshLayout srlProgress;
    @NonNull
    public final TextView statisticsLabel;
    @NonNull
    public final OverScrollingScrollView svProfile;
    @NonNull
    public final Switch switchExpertMode;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvEditProfile;
    @NonNull
    public final TextView tvLogout;
    @NonNull
    public final TextView tvReportsCount;
    @NonNull
    public final TextView tvSocialNetworks;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final View vDiv1;
    @NonNull
    public final View vStretching;

    /**
     * -1L sets every bit, so the binding is pending from the start. The value is 1 after
     * invalidateAll and 0 after executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reporting
        // a change.
        super(bindingComponent, root, 0);

        // 27 = 26 listed ids + the root slot, so every index read below, from 0 to 26, falls
        // inside this array.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);

        this.balanceButton = (RelativeLayout) bindings[16];
        this.balanceLabel = (TextView) bindings[17];
        this.balanceValue = (TextView) bindings[18];
        this.followersButton = (LinearLayout) bindings[11];
        this.followersCount = (TextView) bindings[12];
        this.followingButton = (LinearLayout) bindings[9];
        this.followingsCount = (TextView) bindings[10];
        this.getVerified = (TextView) bindings[20];
        this.imgAvatar = (ProfileCircleAvatar) bindings[4];
        this.imgUserBg = (AppCompatImageView) bindings[3];
        this.inviteFriendsLabel = (TextView) bindings[22];
        this.llReports = (LinearLayout) bindings[7];
        this.modelReleases = (TextView) bindings[21];
        this.rlExpertMode = (RelativeLayout) bindings[13];
        this.rlHeader = (RelativeLayout) bindings[2];
        // The root layout lands in slot 0 and is exposed as a public field. Its layout tag is
        // cleared right after, so a second bind on this view fails the tag check.
        this.srlProgress = (SwipeRefreshLayout) bindings[0];
        this.srlProgress.setTag(null);
        this.statisticsLabel = (TextView) bindings[19];
        this.svProfile = (OverScrollingScrollView) bindings[1];
        // Each cast must match the view class that the layout gives that id. A mismatch throws
        // ClassCastException here during construction rather than later at use.
        this.switchExpertMode = (Switch) bindings[15];
        this.toolbar = (Toolbar) bindings[6];
        this.tvEditProfile = (TextView) bindings[24];
        this.tvLogout = (TextView) bindings[25];
        this.tvReportsCount = (TextView) bindings[8];
        this.tvSocialNetworks = (TextView) bindings[23];
        this.tvUserName = (TextView) bindings[5];
        this.vDiv1 = (View) bindings[14];
        this.vStretching = (View) bindings[26];

        // Stores this binding on the root view only after every field is assigned, then schedules
        // the first pass.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One dirty bit is the whole state, so assigning 1 replaces any earlier value.
            // requestRebind runs outside the lock, so scheduling does not hold this monitor.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means either the initial -1L or the 1 set by invalidateAll has not yet been
            // consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the id and value are ignored and true is returned for any input,
        // including null.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable was registered for this binding to watch.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapped to 0 under the lock, so hasPendingBindings reports false from here until the
            // next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component. With attachToRoot true, the inflated layout is added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentProfileBinding)DataBindingUtil.<FragmentProfileBinding>inflate(inflater, R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so no container's layout params apply. bind then validates
        // the tag.
        return bind(inflater.inflate(R.layout.fragment_profile, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only this layout's tag string. Anything else, including null, throws a
        // RuntimeException that names the tag found.
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileBinding(bindingComponent, view);
    }
}
