/*
 * Dagger binding that builds and fills a ReportsViewerFragment. attach must run first: it resolves
 * the VolleyRequestManager binding and the members binding for BaseFragment. After that, get and
 * injectMembers can use them. get makes a fragment with the no-argument constructor, then injects
 * it. injectMembers sets the fragment's own field and then lets the supertype binding fill the
 * BaseFragment fields.
 */
package com.dalsaren.clashot.ui.reports;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReportsViewerFragment$$InjectAdapter extends Binding<ReportsViewerFragment> {
    private Binding<VolleyRequestManager> volleyRequestManager;

    private Binding<BaseFragment> supertype;

    public ReportsViewerFragment$$InjectAdapter() {
        // Passes the provide key and the members key, both built from the fragment's class name.
        // The false flag means a new instance is built for each get.
        super("com.dalsaren.clashot.ui.reports.ReportsViewerFragment", "members/com.dalsaren.clashot.ui.reports.ReportsViewerFragment", false, ReportsViewerFragment.class);
    }
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", ReportsViewerFragment.class, getClass().getClassLoader());
        // The "members/" key asks for BaseFragment's field injector, not a provider of
        // BaseFragment itself.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", ReportsViewerFragment.class, getClass().getClassLoader(), false, true);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are listed only as member-injection dependencies, because the fragment
        // takes nothing through its constructor.
        injectMembersBindings.add(volleyRequestManager);
        injectMembersBindings.add(supertype);
    }
    @Override
    public ReportsViewerFragment get() {
        ReportsViewerFragment result = new ReportsViewerFragment();
        injectMembers(result);
        return result;
    }
    @Override
    public void injectMembers(ReportsViewerFragment object) {
        object.volleyRequestManager = volleyRequestManager.get();
        // The subclass field is set before the supertype's fields are filled.
        supertype.injectMembers(object);
    }
}
