/*
 * Supplies ProfileFragment instances to the injection linker and fills their injected field.
 * attach must run first, because it resolves the VolleyRequestManager binding and the TabFragment
 * members binding that the other methods use. getDependencies reports both bindings as
 * member-injection dependencies. get builds a fragment and passes it to injectMembers, which sets
 * volleyRequestManager and then lets the TabFragment binding inject the inherited fields.
 */
package com.dalsaren.clashot.ui.profile;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.TabFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ProfileFragment$$InjectAdapter extends Binding<ProfileFragment> {
	private Binding<VolleyRequestManager> volleyRequestManager;
	private Binding<TabFragment>          supertype;

	/**
	 * The false flag marks the binding as not a singleton, so each call to get builds a new
	 * fragment.
	 */
	public ProfileFragment$$InjectAdapter() {
		super("com.dalsaren.clashot.ui.profile.ProfileFragment",
				"members/com.dalsaren.clashot.ui.profile.ProfileFragment",
				false,
				ProfileFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		volleyRequestManager =
				(Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager",
						ProfileFragment.class,
						getClass().getClassLoader());
		supertype = (Binding<TabFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.TabFragment",
				ProfileFragment.class,
				getClass().getClassLoader(),
				false,
				true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(volleyRequestManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ProfileFragment get() {
		ProfileFragment result = new ProfileFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ProfileFragment object) {
		// The own field is set before the supertype binding runs.
		object.volleyRequestManager = volleyRequestManager.get();
		supertype.injectMembers(object);
	}
}
