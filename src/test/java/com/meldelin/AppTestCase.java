package com.meldelin;

import android.provider.Settings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: the server stand-in runs (started before the app is created) and the device
 * has an ANDROID_ID, as a real one does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUpDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2a9c1e7b3d4a60");
    }
}
