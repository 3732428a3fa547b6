/*
 * Lets Dagger build a ReportDetailsFragment or fill in an existing one. attach resolves the
 * VolleyRequestManager binding through the linker, getDependencies reports it as a members
 * dependency, and get or injectMembers copy its value into the fragment's field. attach must run
 * before get or injectMembers, because until then the field binding is still null.
 */
package com.dalsaren.clashot.ui.reports;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<ReportDetailsFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * <ul>
 * <li>Injecting the members of ReportDetailsFragment.
 * </ul>
 */
public final class ReportDetailsFragment$$InjectAdapter extends Binding<ReportDetailsFragment> {
    private Binding<VolleyRequestManager> volleyRequestManager;

    public ReportDetailsFragment$$InjectAdapter() {
        // Registers both the provider key and the members key for the fragment; false marks this
        // binding as not a singleton.
        super("com.dalsaren.clashot.ui.reports.ReportDetailsFragment", "members/com.dalsaren.clashot.ui.reports.ReportDetailsFragment", false, ReportDetailsFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", ReportDetailsFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
    }

    @Override
    public ReportDetailsFragment get() {
        ReportDetailsFragment result = new ReportDetailsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReportDetailsFragment object) {
        object.volleyRequestManager = volleyRequestManager.get();
    }
}
