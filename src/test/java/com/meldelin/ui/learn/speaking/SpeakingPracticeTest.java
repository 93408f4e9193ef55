/*
 * Extends AppTestCase directly. It sets the user id and unpacks step 2013 itself, then opens
 * SpeakingPracticeFrameActivity once for each question category 20131 to 20136 and checks the
 * adapter class and the two pages. It then reopens category 20132 to play the model sentence, show
 * the hint and record both pages. It ends when the screen finishes and the server's score counts
 * both answers as unscored. Only one screen is open at a time; controller tracks it for teardown.
 */
package com.meldelin.ui.learn.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter1;
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter2;
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter3;
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter4;
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter5;
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter6;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.ui.widget.RecordingDialog;
import com.meldelin.ui.widget.RoundProgressBar;
import com.meldelin.util.kotlin.ZipUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Speaking practice of lesson 201 (step 2013, question categories 20131-20136 in the server's
 * speaking.json), logged in as 1001, after the step's download.
 */
public class SpeakingPracticeTest extends AppTestCase {

    /**
     * Indexed by type − 1, e.g. type 3 (category 20133) must use SpeakingPracticePagerAdapter3.
     */
    private static final Class<?>[] ADAPTERS = {SpeakingPracticePagerAdapter1.class, SpeakingPracticePagerAdapter2.class,
            SpeakingPracticePagerAdapter3.class, SpeakingPracticePagerAdapter4.class,
            SpeakingPracticePagerAdapter5.class, SpeakingPracticePagerAdapter6.class};

    /**
     * Controller of the screen open now, or null once destroyed; close only destroys what is still
     * open.
     */
    private ActivityController<SpeakingPracticeFrameActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        // TestServer.start() is called again here, since this class keeps no server field.
        TestServer.start().resetPractice(1001);
        App.setUserId(-1);
    }

    @Test
    public void speakingPagesPlayRecordAndEndWithTheLearnLog() throws Exception {
        // Only the user id is set here; no preferences are written as in the other tests.
        App.setUserId(1001);
        downloadStep(2013);
        // each category's items page by page, through the adapter of their type
        for (int type = 1; type <= 6; type++) {
            // Category ids are 20130 plus the type, e.g. type 1 gives 20131.
            SpeakingPracticeFrameActivity screen = open(20130 + type);
            ViewPager pager = waitFor(() -> screen.vpPractice.getAdapter() != null ? screen.vpPractice : null);
            assertEquals(ADAPTERS[type - 1], pager.getAdapter().getClass());
            assertEquals(2, pager.getAdapter().getCount());
            // Each screen is destroyed and the field cleared before the next one opens, so close
            // never destroys a screen twice.
            controller.pause().stop().destroy();
            controller = null;
        }

        SpeakingPracticeFrameActivity screen = open(20132);
        waitFor(() -> screen.vpPractice.getAdapter() != null ? screen : null);
        assertEquals("Listen, then answer the question.", screen.tvTopic.getText().toString());
        // the model sentence plays from the downloaded step
        RoundProgressBar play = screen.vpPractice.getChildAt(0).findViewById(R.id.rpb_play);
        play.performClick();
        // Asserts the progress bar's paused flag right after the click.
        assertTrue(play.isPaused());
        // the hint shows the transcript and the answer
        screen.llHint.performClick();
        assertEquals(View.VISIBLE, screen.llHintView.getVisibility());
        assertEquals("你叫什么名字", screen.tvTranscriptChinese.getText().toString());
        assertEquals("我叫小明", screen.tvAnswerChinese.getText().toString());

        // The permission is granted only now, before the first press of the record button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int page = 0; page < 2; page++) {
            // Continue stays hidden on each page until a recording has been handled.
            assertEquals(View.GONE, screen.llContinue.getVisibility());
            touch(screen.rllRecord, MotionEvent.ACTION_DOWN);
            // The recording dialog must be showing while the button is held, and hidden after
            // release.
            Dialog recording = ShadowDialog.getLatestDialog();
            assertTrue(recording instanceof RecordingDialog && recording.isShowing());
            touch(screen.rllRecord, MotionEvent.ACTION_UP);
            assertTrue(!recording.isShowing());
            // the engine stand-in cannot score: the app's no-score path
            waitFor(() -> screen.llContinue.getVisibility() == View.VISIBLE ? screen : null);
            // With no score, the page shows the no-evaluator tip and hides the score bar.
            assertEquals(screen.getString(R.string.speaking_no_evaluator), screen.tvEvaluateTip.getText().toString());
            assertEquals(View.GONE, screen.npbScore.getVisibility());
            screen.btnContinue.performClick();
        }
        // Two pages and two Continue taps leave the pager on its last page, index 1.
        assertEquals(1, screen.vpPractice.getCurrentItem());
        // after the last page the log is sent and the screen closes; the step's score counts both, unscored
        waitFor(() -> screen.isFinishing() ? screen : null);
        // Read after the screen finishes, since the log is sent on the last page.
        String score = get("/user/qclog?user_id=1001&lesson_category_id=2013");
        assertTrue(score, score.contains("\"totalnum\":2,\"correctnum\":0"));
    }

    /**
     * Builds the intent with fixed lesson extras and only the question category varying, and keeps
     * the controller in the field.
     */
    private SpeakingPracticeFrameActivity open(int questionCategoryId) {
        // as BaseEnterPracticeActivity starts it for a speaking card
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakingPracticeFrameActivity.class)
                .putExtra("LEVEL_ID", 2).putExtra("UNIT_ID", 201).putExtra("LESSON_CATEGORY_ID", 2013)
                .putExtra("CARD_TYPE", 20).putExtra("question_category_id", questionCategoryId)
                .putExtra("LESSON_ID", 201).putExtra("LEARNING_STATE", false);
        controller = Robolectric.buildActivity(SpeakingPracticeFrameActivity.class, intent).setup();
        return controller.get();
    }

    /** What the step's download leaves: its zip unpacked where FilePath says. */
    private static void downloadStep(int stepId) throws Exception {
        // Step id and version are set before the unzip, which targets the directory FilePath
        // reports for them.
        FilePath.setLessonCategoryId(stepId);
        FilePath.setResourceVersion(1);
        File zip = File.createTempFile("step", ".zip");
        try (InputStream in = new URL(TestServer.start().getBaseUrl() + "/zip/" + stepId + ".zip").openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ZipUtil.INSTANCE.unzip(zip.getPath(), FilePath.getResourceVersionDir());
    }

    /**
     * Checked exceptions pass through, since this is only called outside lambdas.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(TestServer.start().getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * The same touch helper as in the final task test: one event at (10, 10), then the looper runs
     * what it posted.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (with real time passing for network callbacks) until found; fails after 8 s. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // Each of 160 rounds advances the looper 50 ms and sleeps 50 ms, so it gives up after 8 s
        // of both clock time and real time.
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            T value = found.get();
            if (value != null) return value;
        }
        throw new AssertionError("not reached in 8 s");
    }
}
