package com.dalsaren.clashot.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Simple {@link Qualifier} for injections bounded to {@link android.app.Activity} lifecycle.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForActivity {
}
