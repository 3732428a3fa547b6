/*
 * Dagger members-injection binding for InvitesFragment. attach asks the Linker for the
 * VolleyRequestManager binding and the superclass members binding. getDependencies reports both as
 * member-injection dependencies. injectMembers sets the volleyRequestManager field and then lets
 * the superclass binding fill inherited members. attach must run before getDependencies or
 * injectMembers, because both binding fields stay null until then.
 */
package com.dalsaren.clashot.ui.invites;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link InvitesFragment} that includes:
 * <ul>
 *     <li>An injection of members from the superclass {@link com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment}</li>
 * </ul>
 */
public final class InvitesFragment$$InjectAdapter extends Binding<InvitesFragment> {

    /** Injectors for the superclass. */
    private Binding<BaseWithInitializedSocialFragment> supertype;

    private Binding<VolleyRequestManager> volleyRequestManager;
    public InvitesFragment$$InjectAdapter() {
        // The "members/" key marks a members-injection binding. No provides key is given and the
        // binding is not a singleton.
        super(null, "members/com.dalsaren.clashot.ui.invites.InvitesFragment", false, InvitesFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", InvitesFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseWithInitializedSocialFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment", InvitesFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(InvitesFragment object) {
        object.volleyRequestManager = volleyRequestManager.get();
        supertype.injectMembers(object);
    }
}
