/*
 * Dagger module with no bindings of its own; it only groups AppModule and ActivityModule.
 */
package com.dalsaren.clashot.module;

@dagger.Module(includes = {AppModule.class, ActivityModule.class})
public class ValidationModule {
}
