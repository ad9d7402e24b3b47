package com.chalk.ioc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** Scope of the objects that live as long as one screen. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ForActivity {
}
