package com.privetix.xifenapp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;

import android.support.v4.content.FileProvider;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Runs a test class as the Xifen app: its manifest and its resource apk (written by the build). */
public class XifenTestRunner extends RobolectricTestRunner {
    public XifenTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        try (InputStream in = XifenTestRunner.class.getResourceAsStream("/com/android/tools/test_config_xifen.properties")) {
            Properties p = new Properties();
            p.load(in);
            return p;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** FileProvider keeps the folders of the first test that asked; each test has folders of its own. */
    public static void forgetFileProviderFolders() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
