/*
 * Binds ScreenSize to a ScreenMetrics built from the Context, which Dagger supplies from the
 * component's other bindings.
 */
package com.privetix.aipaibase.di.module;

import android.content.Context;

import com.privetix.aipaibase.audit.ScreenMetrics;
import com.privetix.aipaibase.audit.ScreenSize;

import dagger.Module;
import dagger.Provides;

/** The base library's app-level bindings. */
@Module
public class AppModule {
    @Provides
    public ScreenSize provideScreenSize(Context context) {
        return new ScreenMetrics(context);
    }
}
