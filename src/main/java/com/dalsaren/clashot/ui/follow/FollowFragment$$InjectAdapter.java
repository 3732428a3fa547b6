/*
 * Dagger binding that builds a FollowFragment and fills its injected fields. attach must run
 * before the other methods: it asks the linker for the VolleyRequestManager binding and the
 * members binding of BaseWithInitializedSocialFragment. getDependencies reports both as
 * members-injection dependencies. get creates the fragment through its no-argument constructor and
 * passes it to injectMembers.
 */
package com.dalsaren.clashot.ui.follow;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FollowFragment$$InjectAdapter extends Binding<FollowFragment> {

	private Binding<VolleyRequestManager> volleyRequestManager;
	private Binding<BaseWithInitializedSocialFragment> supertype;

	public FollowFragment$$InjectAdapter() {
		// The provide key is the class name and the members key carries the members/ prefix; false
		// marks the binding as not a singleton.
		super("com.dalsaren.clashot.ui.follow.FollowFragment", "members/com.dalsaren.clashot.ui.follow.FollowFragment", false, FollowFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", FollowFragment.class, getClass().getClassLoader());
		supertype = (Binding<BaseWithInitializedSocialFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment", FollowFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(volleyRequestManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public FollowFragment get() {
		FollowFragment result = new FollowFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(FollowFragment object) {
		object.volleyRequestManager = volleyRequestManager.get();
		// The superclass binding runs after this class's own field is set, so inherited injected
		// fields are filled last.
		supertype.injectMembers(object);
	}
}
