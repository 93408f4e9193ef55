/*
 * Starts the splash screen against the stub server with a chosen Android version and forced flag,
 * then checks where the update check leads. The outcomes are a download and installer intent, an
 * exit, a second question when not on Wi-Fi, or going straight to home. Network answers come on
 * other threads, so waitFor and idle advance the main looper while real time passes, polling until
 * a dialog or a started intent appears. Dialogs are found through Robolectric's record of shown
 * dialogs, and intents through the application's queue of started activities. The After method
 * sets the server back to 1.0.0 and empties FileProvider's cache, so each test starts from the
 * same state.
 */
package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.global.FilePath;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.widget.OkOrCancelDialog;
import com.meldelin.ui.widget.ProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import server.StubServer;

/** The splash's update check against /index/get_version (the app is 1.0.0, as the server's data). */
public class UpdateCheckTest extends AppTestCase {

    /**
     * A single stub server serves the test's calls; setAndroidVersion changes what the version
     * endpoint answers.
     */
    private final StubServer server = TestServer.start();

    @After
    public void restoreVersion() throws Exception {
        server.setAndroidVersion("1.0.0", false);
        // FileProvider keeps its roots in a static cache, which outlives each test's own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private; if it were not cleared, a later test's FileProvider would resolve
        // roots from a folder an earlier test used.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void newerVersionOnWifiDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        server.setAndroidVersion("1.1.0", false);
        // On Wi-Fi, Update now goes straight to the download instead of asking the extra question
        // tested below.
        onWifi();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        OkOrCancelDialog dialog = waitFor(UpdateCheckTest::shownUpdateDialog);
        assertEquals("Bug fixes and smaller downloads.", text(dialog, R.id.tv_message));
        assertEquals("Later", text(dialog, R.id.tv_no));
        assertEquals("Update now", text(dialog, R.id.tv_yes));
        // Accepting starts the download; the installer intent appears only once the download has
        // finished.
        dialog.findViewById(R.id.tv_yes).performClick();

        Intent install = waitFor(UpdateCheckTest::nextStarted);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.meldelin.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(".apk"));
        // The installer can read the content URI only with this grant.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The file behind the URI is looked up by the URI's last path segment in the app's
        // download folder.
        File apk = new File(FilePath.getDownloadDir(), uri.getLastPathSegment());
        // Compares the served file with the downloaded one, each read whole as a string.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/resource/apk/app-release.apk"))),
                new String(Files.readAllBytes(apk.toPath())));
        // Several dialogs may have been shown, so this keeps the last progress dialog among them.
        ProgressDialog progress = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) progress = (ProgressDialog) shown;
        }
        assertNotNull(progress);
        assertEquals("100%", text(progress, R.id.tv_progress));
        // The progress dialog reached 100% and was then dismissed when the download ended.
        assertFalse(progress.isShowing());
        // The splash stays open while the installer runs.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void forcedUpdateOffersExitWhichClosesTheApp() throws Exception {
        server.setAndroidVersion("1.1.0", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        OkOrCancelDialog dialog = waitFor(UpdateCheckTest::shownUpdateDialog);
        assertEquals("Exit", text(dialog, R.id.tv_no));
        assertEquals("Update now", text(dialog, R.id.tv_yes));
        dialog.findViewById(R.id.tv_no).performClick();
        // Gives the exit path 2.5 s of looper time and real time to finish the activity.
        idle(2500);

        assertTrue(splash.isFinishing());
        // Exit starts no other screen.
        assertNull(nextStarted());
    }

    @Test
    public void laterGoesOnToHome() throws Exception {
        server.setAndroidVersion("1.1.0", false);
        Robolectric.buildActivity(SplashActivity.class).setup();

        waitFor(UpdateCheckTest::shownUpdateDialog).findViewById(R.id.tv_no).performClick();

        assertEquals(HomeActivity.class.getName(), waitFor(UpdateCheckTest::nextStarted).getComponent().getClassName());
    }

    @Test
    public void offWifiUpdateNowAsksAgainBeforeDownloading() throws Exception {
        server.setAndroidVersion("1.1.0", true);
        // Robolectric's default network is a connected mobile one.
        Robolectric.buildActivity(SplashActivity.class).setup();
        OkOrCancelDialog update = waitFor(UpdateCheckTest::shownUpdateDialog);
        update.findViewById(R.id.tv_yes).performClick();
        // Lets the click's work run before looking for the next dialog.
        idle(200);

        OkOrCancelDialog noWifi = shownUpdateDialog();
        // The second question is a new dialog, not the first one still being reported.
        assertTrue(noWifi != update);
        assertEquals("You are not on Wi-Fi. Download the update anyway?", text(noWifi, R.id.tv_message));
        assertEquals("Exit", text(noWifi, R.id.tv_no));
        assertNull(nextStarted());
        noWifi.findViewById(R.id.tv_yes).performClick();

        assertEquals(Intent.ACTION_VIEW, waitFor(UpdateCheckTest::nextStarted).getAction());
    }

    @Test
    public void olderVersionGoesStraightHome() throws Exception {
        // A lower server version leads home even with the forced flag on.
        server.setAndroidVersion("0.9.9", true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(HomeActivity.class.getName(), waitFor(UpdateCheckTest::nextStarted).getComponent().getClassName());
        // No update dialog is the latest one shown.
        assertNull(shownUpdateDialog());
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network replaces Robolectric's default network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static OkOrCancelDialog shownUpdateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dismissed one reads as none and waitFor
        // keeps polling.
        return dialog instanceof OkOrCancelDialog && dialog.isShowing() ? (OkOrCancelDialog) dialog : null;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (with real time passing for network callbacks) until found; fails after 5 s. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // 100 rounds of 50 ms make the 5 s limit.
        for (int i = 0; i < 100; i++) {
            idle(50);
            T value = found.get();
            if (value != null) return value;
        }
        throw new AssertionError("not reached in 5 s");
    }

    private static void idle(long millis) throws InterruptedException {
        // Works in 50 ms steps and rounds up, so 120 ms runs three steps, or 150 ms. Each step
        // advances the looper's clock and also sleeps, so threads outside the looper can answer.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
