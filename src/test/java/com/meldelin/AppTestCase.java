package com.meldelin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.lzy.okgo.OkGo;
import com.meldelin.global.App;

import java.time.Duration;

import okhttp3.Dispatcher;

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
        // A new process: no request of the last one is still under way (its screens are gone,
        // so nothing waits for their answers), and App's in-memory session starts empty (its
        // statics outlive one test).
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        App.userId = -1;
        App.apiKey = "";
        App.account = "";
        App.accountType = 1;
        ServedMedia.install();
    }

    /**
     * Before the process ends: the answers already under way arrive (the app may chain a request
     * on one), for at most a few seconds; what is still under way then ends with the process.
     */
    public static void endRequests() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        try {
            for (int i = 0; i < 60 && requestsUnderWay(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        dispatcher.cancelAll();
    }

    /** Whether a request of the app is still under way, or waits its turn. */
    protected static boolean requestsUnderWay() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }
}
