/*
 * Provides Dagger's members-injection binding for ReportsFeedAdapter. attach looks up a binding
 * for VolleyRequestManager and the members binding of AbsReportsAdapter. getDependencies reports
 * both as member dependencies, and injectMembers sets the field and then hands the object to the
 * superclass binding. attach must run before injectMembers, because both binding fields start as
 * null.
 */
package com.dalsaren.clashot.ui.feeds;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.adapters.AbsReportsAdapter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReportsFeedAdapter$$InjectAdapter extends Binding<ReportsFeedAdapter> {
    private Binding<VolleyRequestManager> volleyRequestManager;
    private Binding<AbsReportsAdapter> supertype;

    public ReportsFeedAdapter$$InjectAdapter() {
        // The null provide key and the "members/" key make this a members-only binding. false
        // marks it as not a singleton.
        super(null, "members/com.dalsaren.clashot.ui.feeds.ReportsFeedAdapter", false,
                ReportsFeedAdapter.class);
    }

    @Override public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager",
                ReportsFeedAdapter.class, getClass().getClassLoader());
        // The trailing false and true are passed through to the Linker, unlike the shorter call
        // used for VolleyRequestManager above.
        supertype = (Binding<AbsReportsAdapter>) linker.requestBinding("members/com.dalsaren.clashot.ui.adapters.AbsReportsAdapter",
                ReportsFeedAdapter.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
        injectMembersBindings.add(supertype);
    }

    @Override public void injectMembers(ReportsFeedAdapter object) {
        object.volleyRequestManager = volleyRequestManager.get();
        // This class's own field is assigned first, and the superclass members are injected after
        // it.
        supertype.injectMembers(object);
    }
}
