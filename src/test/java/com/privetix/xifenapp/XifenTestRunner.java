package com.privetix.xifenapp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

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
}
