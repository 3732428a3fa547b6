/*
 * Dagger adapter for ValidationModule: it declares no injectable types and no static injections,
 * includes AppModule and ActivityModule, passes flags marking the module complete and not
 * overriding, and creates instances through the no-argument constructor.
 */
package com.dalsaren.clashot.module;

import dagger.internal.ModuleAdapter;

public final class ValidationModule$$ModuleAdapter extends ModuleAdapter<ValidationModule> {
    private static final String[] INJECTS = { };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = {AppModule.class, ActivityModule.class};

    public ValidationModule$$ModuleAdapter() {
        super(com.dalsaren.clashot.module.ValidationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES,
                true, false);
    }

    @Override
    public ValidationModule newModule() {
        return new ValidationModule();
    }
}
