package com.privetix.universaltemplate;

import android.app.Application;

/** The template engine's start: keeps the application its parts read from (the bundled template). */
public class TemplateModule {
    private static final TemplateModule INSTANCE = new TemplateModule();

    private Application application;

    public static TemplateModule getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
