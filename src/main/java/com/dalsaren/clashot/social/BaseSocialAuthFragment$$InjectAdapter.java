/*
 * Wires a BaseSocialAuthFragment into Dagger's object graph. attach asks the linker for the
 * VolleyRequestManager binding and for BaseFragment's members binding, and getDependencies reports
 * both as member-injection dependencies. get builds a fresh fragment and runs injectMembers on it,
 * so attach must have run before either get or injectMembers is used.
 */
package com.dalsaren.clashot.social;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseSocialAuthFragment$$InjectAdapter
        extends Binding<BaseSocialAuthFragment> {

    private Binding<VolleyRequestManager> volleyRequestManager;
    private Binding<BaseFragment> supertype;

    public BaseSocialAuthFragment$$InjectAdapter() {
        super("com.dalsaren.clashot.social.BaseSocialAuthFragment", "members/com.dalsaren.clashot.social.BaseSocialAuthFragment", false, BaseSocialAuthFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", BaseSocialAuthFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", BaseSocialAuthFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BaseSocialAuthFragment get() {
        BaseSocialAuthFragment result = new BaseSocialAuthFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BaseSocialAuthFragment object) {
        object.volleyRequestManager = volleyRequestManager.get();
        // The superclass binding runs after this class's own field is set, so BaseFragment's
        // injected fields are filled too.
        supertype.injectMembers(object);
    }

}
