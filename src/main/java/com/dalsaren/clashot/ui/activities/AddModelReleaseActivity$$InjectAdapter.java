package com.dalsaren.clashot.ui.activities;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding} which performs manual injection.
 */
public final class AddModelReleaseActivity$$InjectAdapter extends Binding<AddModelReleaseActivity> {
    private Binding<VolleyRequestManager> volleyRequestManager;
    /**
     * Members binding of BaseActivity, used to inject the inherited fields.
     */
    private Binding<BaseActivity> supertype;

    /** Creates a new instance of this {@code Binding}. */
    public AddModelReleaseActivity$$InjectAdapter() {
        // Provide key, members-injection key, a false singleton flag, and the class that requires
        // the binding.
        super("com.dalsaren.clashot.ui.activities.AddModelReleaseActivity", "members/com.dalsaren.clashot.ui.activities.AddModelReleaseActivity", false, AddModelReleaseActivity.class);
    }

    /**
     * Links this {@code Binding} with the injection {@code Binding}s it
     * requires.
     *
     * @param linker a linker that can link this binding's dependencies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", AddModelReleaseActivity.class, getClass().getClassLoader());
        // Requests BaseActivity's members binding so its fields are filled in along with this
        // class's.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dalsaren.clashot.ui.activities.BaseActivity", AddModelReleaseActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds this binding's dependencies to the injection {@code Binding} set.
     *
     * @param getBindings the set to which the dependencies will be added.
     * @param injectMembersBindings the set to which the dependencies and
     *      supertypes will be added.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this {@code Binding}.
     *
     * @return a fully constructed instance of {@code AddModelReleaseActivity}.
     */
    @Override
    public AddModelReleaseActivity get() {
        AddModelReleaseActivity result = new AddModelReleaseActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Ensures that the specified {@code Binding}'s dependencies are injected.
     *
     * @param object the object whose dependencies are to be injected.
     */
    @Override
    public void injectMembers(AddModelReleaseActivity object) {
        // The subclass's own field is set first, then injection is delegated to BaseActivity's
        // members.
        object.volleyRequestManager = volleyRequestManager.get();
        supertype.injectMembers(object);
    }
}
