package com.privetix.xifenapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The build's job: the Xifen app runs with its own manifest and resource apk. */
@RunWith(XifenTestRunner.class)
public class XifenBuildTest {
    @Test
    public void runsAsTheXifenAppWithItsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.privetix.xifenapp", app.getPackageName());
        assertEquals("Xifen", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    }
}
