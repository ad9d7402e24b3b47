package com.privetix.base.di.module;

import dagger.Module;

/** The base library's Dagger module; the components here are written by hand and provide it themselves. */
@Module
public class BaseModule {
}
