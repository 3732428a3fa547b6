/*
 * Dagger binding that builds a StatisticsFragment and fills its injected members. attach has to
 * run first, because it resolves the bindings for VolleyRequestManager and for BaseFragment's
 * members. get constructs the fragment with its no-argument constructor and hands it to
 * injectMembers. injectMembers sets the fragment's volleyRequestManager field and then delegates
 * to the BaseFragment binding.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding using StatisticsFragment's constructor to inject members.
 */
public final class StatisticsFragment$$InjectAdapter extends Binding<StatisticsFragment>
{
	private Binding<VolleyRequestManager>	volleyRequestManager;

	private Binding<BaseFragment>			supertype;

	public StatisticsFragment$$InjectAdapter() {
		super("com.dalsaren.clashot.ui.fragments.StatisticsFragment",
				"members/com.dalsaren.clashot.ui.fragments.StatisticsFragment", false, StatisticsFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		volleyRequestManager = (Binding<VolleyRequestManager>)linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager",
				StatisticsFragment.class, getClass().getClassLoader());

		supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment",
				StatisticsFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both bindings are reported as member-injection dependencies, because this class only
		// injects fields and never injects through the constructor.
		injectMembersBindings.add(volleyRequestManager);

		injectMembersBindings.add(supertype);
	}

	@Override
	public StatisticsFragment get() {
		StatisticsFragment result = new StatisticsFragment();

		injectMembers(result);

		return result;
	}

	@Override
	public void injectMembers(StatisticsFragment object) {
		object.volleyRequestManager = volleyRequestManager.get();

		// Runs after this class's own field is set, so BaseFragment's members are filled last.
		supertype.injectMembers(object);
	}
}
