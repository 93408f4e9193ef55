package com.meldelin;

import android.os.Environment;
import android.provider.Settings;

import com.meldelin.global.App;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the tests: the server stand-in runs (started before the app is created), the device
 * has an ANDROID_ID and mounted external storage, as a real one does, its media player plays
 * what the server serves (ServedMedia), and App's session is that of a new process.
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new process: App's in-memory session starts empty (its statics outlive one test).
        App.userId = -1;
        App.apiKey = "";
        App.account = "";
        App.accountType = 1;
        ServedMedia.install();
    }
}
