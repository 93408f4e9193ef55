/*
 * Drives lesson 201's final task against the stub server, then the lesson's checklist, as user
 * 1001. The first test unpacks step 2017's zip where FilePath points and opens FinalTaskActivity
 * with the extras the download passes. It then plays two lines: on each, the recording fails three
 * times and the user skips. Finally it checks the score intent, the server's learn log, the audio
 * log upload and the score screen's three buttons. The second test ticks two checklist items and
 * checks that AddChecklistService stores them. Each activity goes through open so close can tear
 * it down. waitFor polls the main looper between short real sleeps, giving network callbacks real
 * time.
 */
package com.meldelin.ui.learn.finalTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.service.AddChecklistService;
import com.meldelin.service.AudioService;
import com.meldelin.ui.learn.ChecklistActivity;
import com.meldelin.ui.widget.FinalTaskBgDialog;
import com.meldelin.ui.widget.YesOrNoDialog;
import com.meldelin.util.kotlin.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import server.StubServer;

/**
 * The final task of lesson 201 (step 2017 in the server's finaltask.json: an 8 s clip pausing at
 * 2 s and 5 s for the user's two lines) and the lesson's checklist (checklist.json), as 1001, on
 * WiFi, after the step's download.
 */
public class FinalTaskTest extends AppTestCase {

    /**
     * Base URL for the zip download and for the get checks; close resets its final-task and
     * practice records for user 1001 after each test.
     */
    private final StubServer server = TestServer.start();
    /**
     * Controllers of the activities open built, in order, so close can pause, stop and destroy
     * each one even when a test fails partway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs before each test so the activities start with a session for user 1001.
     */
    @Before
    public void logIn() {
        // commit writes the preferences at once, so they are in place before the first activity is
        // built.
        App.sharedPreferencesEditor.putString("API_KEY", "key1001").putInt("USER_ID", 1001)
                .putBoolean("IS_LOGIN", true).putString("ACCOUNT", "15550001001").putInt("ACCOUNT_TYPE", 1).commit();
        App.setUserId(1001);
    }

    @After
    public void close() {
        // Activities are torn down before the server records are reset and the user id is cleared,
        // so nothing still running writes after the reset.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.resetFinalTask(1001);
        server.resetPractice(1001);
        App.setUserId(-1);
    }

    @Test
    public void rolePlayClipByClipThenScoreDialogueRetryAndContinue() throws Exception {
        // WiFi and the microphone permission are set before the activity is built.
        onWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Step id and resource version must be set first: getResourceVersionDir below is read
        // after them, and the unzip goes into that directory.
        FilePath.setLessonCategoryId(2017);
        FilePath.setResourceVersion(1);
        File zip = File.createTempFile("step", ".zip");
        try (InputStream in = new URL(server.getBaseUrl() + "/zip/2017.zip").openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ZipUtil.INSTANCE.unzip(zip.getPath(), FilePath.getResourceVersionDir());
        // as the step's download starts it
        FinalTaskActivity task = open(FinalTaskActivity.class, new Intent()
                .putExtra("LEVEL_ID", 2).putExtra("UNIT_ID", -1).putExtra("LESSON_ID", 201)
                .putExtra("NEXT_LESSON_ID", 202).putExtra("LESSON_CATEGORY_ID", 2017)
                .putExtra("LESSON_CATEGORY_STATUS", 15).putExtra("LESSON_CATEGORY_INDEX", 6));
        // the system hands the video view its surface
        task.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);

        // Returns null until the latest dialog is the intro dialog, which keeps waitFor polling.
        FinalTaskBgDialog intro = waitFor(() -> ShadowDialog.getLatestDialog() instanceof FinalTaskBgDialog
                ? (FinalTaskBgDialog) ShadowDialog.getLatestDialog() : null);
        // Tapping Start on the intro begins the clip; the loop below waits for each pause.
        intro.btnStart.performClick();
        for (int line = 0; line < 2; line++) {
            // the clip stops for the user's line; the recogniser hears nothing, three times
            waitFor(() -> task.llAnswer.getVisibility() == View.VISIBLE && task.rllRecord.isEnabled() ? task : null);
            // Each attempt is press, 300 ms of looper clock and real time, then release.
            for (int attempt = 0; attempt < 3; attempt++) {
                touch(task.rllRecord, MotionEvent.ACTION_DOWN);
                idle(300);
                touch(task.rllRecord, MotionEvent.ACTION_UP);
                // After the first two failures the incorrect hint must show; after the third the
                // flow moves on to the skip dialog instead, so there is nothing to wait for.
                if (attempt < 2) waitFor(() -> task.tvIncrrect.getVisibility() == View.VISIBLE ? task : null);
            }
            // ... and may skip the line
            Dialog skip = waitFor(() -> ShadowDialog.getLatestDialog() instanceof YesOrNoDialog
                    && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
            // Yes accepts skipping the line.
            skip.findViewById(R.id.tv_yes).performClick();
            // Waits for the answer panel to hide; otherwise the next pass's wait could match the
            // panel of the line just skipped.
            waitFor(() -> task.llAnswer.getVisibility() != View.VISIBLE ? task : null);
        }

        // at the end: the score screen, the recordings' log sent through AudioService
        Intent scoreIntent = waitFor(() -> next(FinalTaskScoreActivity.class));
        // Both lines were skipped, so the score is 0; the default -1 makes a missing extra fail.
        assertEquals(0, scoreIntent.getIntExtra("FINAL_TASK_SCORE", -1));
        // the learn log: both lines, neither right
        waitFor(() -> get("/user/qclog?user_id=1001&lesson_category_id=2017").contains("\"totalnum\":2,\"correctnum\":0") ? task : null);
        // Robolectric records started services without running them, so the test takes the
        // recorded intent and runs AudioService itself.
        Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), audio.getComponent().getClassName());
        Robolectric.buildIntentService(AudioService.class, audio).create().startCommand(0, 1);
        List<String> logs = waitFor(() -> server.audioLogsOf(1001).isEmpty() ? null : server.audioLogsOf(1001));
        // Counts occurrences by splitting: N occurrences give N + 1 parts, e.g.
        // "a/uploads/record/b" splits into 2 parts, giving 1. Six matches the six presses made
        // above.
        assertEquals(6, logs.get(0).split("/uploads/record/").length - 1);

        // The Dialog button starts FinalTaskDialogActivity, which next consumes and checks; its
        // list holds four rows.
        FinalTaskScoreActivity score = open(FinalTaskScoreActivity.class, scoreIntent);
        score.findViewById(R.id.tvDialog).performClick();
        FinalTaskDialogActivity dialogue = open(FinalTaskDialogActivity.class, next(FinalTaskDialogActivity.class));
        RecyclerView lines = dialogue.findViewById(R.id.rv_final_task_dialog);
        assertEquals(4, lines.getAdapter().getItemCount());
        // Try again must restart the task for the same step and lesson; next reads the extras of
        // the intent it started.
        score.findViewById(R.id.btnTryAgain).performClick();
        Intent again = next(FinalTaskActivity.class);
        assertEquals(2017, again.getIntExtra("LESSON_CATEGORY_ID", -1));
        assertEquals(201, again.getIntExtra("LESSON_ID", -1));
        // A new score screen is built from the same intent to test Continue.
        score = open(FinalTaskScoreActivity.class, scoreIntent);
        score.findViewById(R.id.btnContinue).performClick();
        assertEquals(201, next(FinalTaskCompletedActivity.class).getIntExtra("LESSON_ID", -1));
    }

    /**
     * Starts at the completed screen, with no download or network setup.
     */
    @Test
    public void checklistTicksReachTheServer() throws Exception {
        FinalTaskCompletedActivity completed = open(FinalTaskCompletedActivity.class, new Intent().putExtra("LESSON_ID", 201));
        completed.findViewById(R.id.btnMoveOnToChecklist).performClick();
        ChecklistActivity checklist = open(ChecklistActivity.class, next(ChecklistActivity.class));
        RecyclerView list = checklist.findViewById(R.id.lv_checklist);
        // checkBox only searches laid-out children, so the test waits until all six rows are
        // attached.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 6 ? list : null);
        checkBox(list, "I can say goodbye.").performClick();
        checkBox(list, "I can say my name.").performClick();
        checklist.findViewById(R.id.btnLessonCompleted).performClick();
        // The screen must be finishing right after the click, before the service runs.
        assertTrue(checklist.isFinishing());

        // As in the first test, the started service is only recorded, so the test runs it by hand.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AddChecklistService.class.getName(), send.getComponent().getClassName());
        Robolectric.buildIntentService(AddChecklistService.class, send).create().startCommand(0, 1);
        // Polls the server's checklist for the unit until some item reads ischeck 1, returning the
        // whole body for the asserts.
        String kept = waitFor(() -> {
            String list2 = get("/index/get_unitcheck_list?user_id=1001&unit_id=201");
            return list2.contains("\"ischeck\":1") ? list2 : null;
        });
        // [^}]* cannot cross a closing brace, so each id must be in the same JSON object as its
        // ischeck value: 2012 and 2013 are ticked, and 2011 is left at 0.
        assertTrue(kept, kept.matches(".*\"id\":2012,[^}]*\"ischeck\":1.*") && kept.matches(".*\"id\":2013,[^}]*\"ischeck\":1.*"));
        assertTrue(kept, kept.matches(".*\"id\":2011,[^}]*\"ischeck\":0.*"));
    }

    /**
     * setClass sets the target, so a bare Intent or one taken from next both work; setup takes the
     * activity through create, start and resume, and the controller is kept for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * contentEquals compares the box's CharSequence text directly; the AssertionError names the
     * missing item.
     */
    private static CheckBox checkBox(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.cb_item);
            if (box != null && text.contentEquals(box.getText())) return box;
        }
        throw new AssertionError("no item " + text);
    }

    /** The next activity started, which must be of that type. */
    private static Intent next(Class<?> type) {
        // getNextStartedActivity consumes the intent, so each started activity is checked once and
        // in order. A null return lets waitFor keep polling instead of failing the class assert.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Wraps every failure in an AssertionError, which is unchecked, so lambdas passed to waitFor
     * can call it.
     */
    private String get(String path) {
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Dispatches one event at (10, 10) with down and event time now, returns it to the pool, then
     * runs the main looper work it posted.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (with some real time passing for network callbacks) until found; fails after 15 s of clock. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // 300 rounds of idle(50) advance the looper clock 15 s in all, with about 6 s of real
        // sleep (300 × 20 ms).
        for (int i = 0; i < 300; i++) {
            idle(50);
            T value = found.get();
            if (value != null) return value;
        }
        throw new AssertionError("not reached");
    }

    /**
     * Advances the clock in 50 ms steps, sleeping 20 ms of real time after each; a length that is
     * not a multiple of 50 rounds up, e.g. 70 gives two steps, or 100 ms.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
