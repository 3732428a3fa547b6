/*
 * Dagger binding that builds VolleyRequestManager from the object graph. attach asks the linker
 * for the UserSession and RequestQueue bindings by class name, getDependencies reports both so the
 * graph can check them, and get constructs a manager from their current values. attach must run
 * before get, since both binding fields start null. The true flag passed to the super constructor
 * marks the binding as a singleton.
 */
package com.dalsaren.clashot.network;

import com.android.volley.RequestQueue;
import com.dalsaren.clashot.auth.UserSession;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding between type declaration
 * ( {@link javax.inject.Inject @Inject } constructor or {@link javax.inject.Inject @Inject } field)
 * and {@link javax.inject.Provider},
 * which is used to construct the type with {@link javax.inject.Inject @Inject} fields
 * and inject them accordingly.
 *
 */
public final class VolleyRequestManager$$InjectAdapter extends Binding<VolleyRequestManager> implements Provider<VolleyRequestManager> {
    private Binding<UserSession> userSession;
    private Binding<RequestQueue> requestQueue;

    public VolleyRequestManager$$InjectAdapter() {
        super("com.dalsaren.clashot.network.VolleyRequestManager",
                "members/com.dalsaren.clashot.network.VolleyRequestManager", true,
                com.dalsaren.clashot.network.VolleyRequestManager.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        userSession = (Binding<UserSession>) linker.requestBinding("com.dalsaren.clashot.auth.UserSession",
                com.dalsaren.clashot.network.VolleyRequestManager.class,
                getClass().getClassLoader());
        requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue",
                com.dalsaren.clashot.network.VolleyRequestManager.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(userSession);
        getBindings.add(requestQueue);
    }

    @Override
    public VolleyRequestManager get() {
        // Each call builds a new manager from the two provided values; reuse of one instance comes
        // only from the singleton flag, which the graph acts on.
        VolleyRequestManager result = new VolleyRequestManager(userSession.get(), requestQueue.get());
        return result;
    }
}
