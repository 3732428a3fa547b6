/*
 * Binds the fragment_public_profile layout: a private CoordinatorLayout root and ten id-carrying
 * views, including the app bar with its collapsing toolbar, the cover and avatar, the tab strip
 * and a ViewPager. bind checks the root's tag before constructing. The inflate overloads route
 * either through bind or through DataBindingUtil.inflate with a parent. The constructor sets the
 * dirty flag, maps the tree into an 11-slot array, casts each slot into its field and calls
 * invalidateAll. The flag is later cleared by executeBindings, which touches no view.
 */
package com.dalsaren.clashot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.widgets.ProfileCircleAvatar;

public class FragmentPublicProfileBinding extends ViewDataBinding {

    /**
     * Both are assigned once in the static block below. A null sIncludes gives mapBindings no
     * included-layout entries to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids fill slots 1 to 10 in the order shown, and slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.htab_collapse_toolbar, 2);
        sViewsWithIds.put(R.id.cover, 3);
        sViewsWithIds.put(R.id.ll_stretchable, 4);
        sViewsWithIds.put(R.id.img_avatar, 5);
        sViewsWithIds.put(R.id.tv_userName, 6);
        sViewsWithIds.put(R.id.tv_follow, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.tabs, 9);
        sViewsWithIds.put(R.id.vp_profile, 10);
    }

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView cover;
    @NonNull
    public final CollapsingToolbarLayout htabCollapseToolbar;
    @NonNull
    public final ProfileCircleAvatar imgAvatar;
    @NonNull
    public final LinearLayout llStretchable;
    @NonNull
    private final CoordinatorLayout rootCoordinatorLayout;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvFollow;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final ViewPager vpProfile;
    private long mDirtyFlags;

    public FragmentPublicProfileBinding(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        super(dataBindingComponent, view, 0);
        // Set before mapBindings, so the binding is already dirty with every bit set before any
        // view is read. invalidateAll at the end replaces this with 1.
        this.mDirtyFlags = -1L;
        // 11 slots: the ten listed ids plus the root at index 0.
        final Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 11, FragmentPublicProfileBinding.sIncludes, FragmentPublicProfileBinding.sViewsWithIds);
        this.appBar = (AppBarLayout)mapBindings[1];
        this.cover = (ImageView)mapBindings[3];
        this.htabCollapseToolbar = (CollapsingToolbarLayout)mapBindings[2];
        this.imgAvatar = (ProfileCircleAvatar)mapBindings[5];
        this.llStretchable = (LinearLayout)mapBindings[4];
        (this.rootCoordinatorLayout = (CoordinatorLayout)mapBindings[0]).setTag((Object)null);
        this.tabs = (TabLayout)mapBindings[9];
        this.toolbar = (Toolbar)mapBindings[8];
        this.tvFollow = (TextView)mapBindings[7];
        this.tvUserName = (TextView)mapBindings[6];
        this.vpProfile = (ViewPager)mapBindings[10];
        // Attaches this binding to the root only after all fields hold their views, then
        // invalidateAll schedules the first pass.
        this.setRootTag(view);
        this.invalidateAll();
    }

    @NonNull
    public static FragmentPublicProfileBinding bind(@NonNull final View view) {
        // Uses the default component, so custom binding adapters supplied through a component are
        // not applied on this path.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicProfileBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Only a root tagged with this layout's name passes. Any other tag, or null after an
        // earlier bind cleared it, raises a RuntimeException that shows the tag.
        if (!"layout/fragment_public_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPublicProfileBinding(dataBindingComponent, view);
    }

    @NonNull
    public static FragmentPublicProfileBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflated with a null parent and no attachment, then passed to bind so the tag check
        // still runs.
        return bind(layoutInflater.inflate(R.layout.fragment_public_profile, (ViewGroup)null, false), dataBindingComponent);
    }

    @NonNull
    public static FragmentPublicProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublicProfileBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot, @Nullable final DataBindingComponent dataBindingComponent) {
        // When attachToRoot is true, the inflated layout is added to viewGroup. The result is cast
        // to this binding type.
        return (FragmentPublicProfileBinding)DataBindingUtil.inflate(layoutInflater, R.layout.fragment_public_profile, viewGroup, attachToRoot, dataBindingComponent);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The copy and the reset to 0L happen under one lock, so an invalidateAll from another
            // thread is either consumed by this pass or leaves the flag at 1 for the next pass.
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit is the whole state, so it is set to 1 outright. requestRebind
            // follows outside the lock.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for any id and keeps nothing, because there is no variable field to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The constructor registered 0 observed fields, so this never triggers a rebind.
        return false;
    }
}
