/*
 * Wires LikedUsersFragment into a Dagger object graph: attach resolves a binding for
 * VolleyRequestManager and the members binding of BaseFragment, and get or injectMembers then fill
 * the fragment from them. attach must run before get or injectMembers, because both binding fields
 * stay null until then.
 */
package com.dalsaren.clashot.ui.messages;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger Injection Adapter for class of type LikedUsersFragment
 */
public final class LikedUsersFragment$$InjectAdapter extends Binding<LikedUsersFragment> {

    private Binding<VolleyRequestManager> volleyRequestManager;
    private Binding<BaseFragment> supertype;

    public LikedUsersFragment$$InjectAdapter() {
        // Provide key and members key for the fragment, not a singleton, with the fragment class
        // as the requester.
        super("com.dalsaren.clashot.ui.messages.LikedUsersFragment", "members/com.dalsaren.clashot.ui.messages.LikedUsersFragment", false, LikedUsersFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", LikedUsersFragment.class, getClass().getClassLoader());
        // Superclass fields are filled through BaseFragment's own members binding, so whatever it
        // injects is applied to the same object.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", LikedUsersFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LikedUsersFragment get() {
        // The no-argument constructor is used, then fields are filled through injectMembers.
        LikedUsersFragment result = new LikedUsersFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(final LikedUsersFragment object) {
        object.volleyRequestManager = volleyRequestManager.get();
        // The fragment's own field is set first, then the superclass binding injects into the same
        // instance.
        supertype.injectMembers(object);
    }
}
