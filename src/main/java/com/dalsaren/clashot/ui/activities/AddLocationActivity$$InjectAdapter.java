/*
 * Injects an AddLocationActivity by hand for the dagger runtime. attach() must run first: it asks
 * the Linker for the VolleyRequestManager binding and the BaseActivity members binding by their
 * string keys. getDependencies reports both as member-injection dependencies. get() builds a new
 * activity and passes it through injectMembers, which fills the field and then hands the object to
 * the BaseActivity binding.
 */
package com.dalsaren.clashot.ui.activities;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AddLocationActivity$$InjectAdapter extends Binding<AddLocationActivity> {
    private Binding<VolleyRequestManager> volleyRequestManager;
    private Binding<BaseActivity> supertype;

    public AddLocationActivity$$InjectAdapter() {
        super("com.dalsaren.clashot.ui.activities.AddLocationActivity", "members/com.dalsaren.clashot.ui.activities.AddLocationActivity", false, AddLocationActivity.class);
    }

    @Override public void attach(Linker linker) {
        volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", AddLocationActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dalsaren.clashot.ui.activities.BaseActivity", AddLocationActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(volleyRequestManager);
        injectMembersBindings.add(supertype);
    }

    @Override public AddLocationActivity get() {
        AddLocationActivity result = new AddLocationActivity();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(AddLocationActivity object) {
        // Sets this class's field first, then lets the supertype binding inject the fields
        // declared in BaseActivity.
        object.volleyRequestManager = volleyRequestManager.get();
        supertype.injectMembers(object);
    }
}
