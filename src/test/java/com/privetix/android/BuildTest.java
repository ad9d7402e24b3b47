package com.privetix.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's job: the Privetix app runs with its own manifest and resource apk. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void runsAsThePrivetixAppWithItsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.privetix.android", app.getPackageName());
        assertEquals("Privetix", app.getString(R.string.app_name));
    }
}
