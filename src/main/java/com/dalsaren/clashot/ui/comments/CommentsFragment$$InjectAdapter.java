/*
 * Provides CommentsFragment instances to Dagger's object graph and fills in their one injected
 * field. attach looks up the VolleyRequestManager binding through the Linker, and getDependencies
 * reports that binding as a members-injection dependency. injectMembers copies the binding's value
 * into the fragment. get builds a new fragment and injects it. attach must run before get or
 * injectMembers, because the binding field stays null until then.
 */
package com.dalsaren.clashot.ui.comments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CommentsFragment$$InjectAdapter extends Binding<CommentsFragment> {
    private Binding<VolleyRequestManager> volleyRequestManager;

    public CommentsFragment$$InjectAdapter() {
        super("com.dalsaren.clashot.ui.comments.CommentsFragment", "members/com.dalsaren.clashot.ui.comments.CommentsFragment", false, CommentsFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", CommentsFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
    }

    @Override
    public CommentsFragment get() {
        CommentsFragment result = new CommentsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CommentsFragment object) {
        object.volleyRequestManager = volleyRequestManager.get();
    }
}
