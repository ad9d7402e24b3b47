package com.privetix.universaltemplate;

import android.app.Application;

import com.privetix.universaltemplate.data.TemplateRepository;

/**
 * The template engine's start: keeps the application its parts read from and downloads the
 * template tree.
 */
public class TemplateModule {
    private static final TemplateModule INSTANCE = new TemplateModule();

    private Application application;

    public static TemplateModule getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        TemplateRepository.download();
    }

    public Application getApplication() {
        return application;
    }
}
