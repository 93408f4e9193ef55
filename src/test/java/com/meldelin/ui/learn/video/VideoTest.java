/*
 * Robolectric tests of the step videos: the lesson video of lesson 201 through VideoActivity, the
 * pinyin video of lesson 101 through EntryVideoActivity, and the full way from CourseActivity
 * through the download screen to the logged result. Playback time is simulated by running the main
 * looper for a given span (play), so each assertion names the moment of the 12 s or 8 s video it
 * checks. Each test except the last calls onWifi before opening the player; the last relies on the
 * default network and expects the hint dialog instead. The step's learn log on the server is reset
 * after every test, so a finished step cannot leak into the next.
 */
package com.meldelin.ui.learn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.service.UpdateLearnStatusService;
import com.meldelin.ui.learn.CourseActivity;
import com.meldelin.ui.learn.listening.ListeningResourceDownloadActivity;
import com.meldelin.ui.learn.PracticeTestCase;
import com.meldelin.ui.levelZero.EntryVideoActivity;
import com.meldelin.ui.widget.DownloadButton;
import com.meldelin.ui.widget.YiyaNormalDialog;
import com.meldelin.util.kotlin.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * The lesson video of lesson 201 (step 2011: 12 s, three subtitle cues at 0.5-3.5, 4-7 and
 * 7.5-11 s, words at 2, 5 and 9 s) and the pinyin lesson video of lesson 101 (step 1011: 8 s).
 */
public class VideoTest extends PracticeTestCase {

    /**
     * Runs after every test, so a status such as step 2011 marked finished by the course test does
     * not reach the other tests.
     */
    @After
    public void forgetLearning() {
        server.resetLearning(USER);
    }

    @Test
    public void lessonVideoPlaysPausesSeeksWithSubtitlesAndWords() throws Exception {
        // Wi-Fi is set before the player opens; without it the player shows the hint dialog and
        // keeps its play button disabled, as the last test asserts.
        onWifi();
        VideoActivity video = open(downloaded(VideoActivity.class, 2011, 0), VideoActivity.class);
        // The total time shows 00:00:12 only once the 12 s video is prepared, so nothing is tapped
        // before that.
        waitUntil("the video", () -> "00:00:12".equals(text(video.findViewById(R.id.tv_total_time))));
        View next = video.findViewById(R.id.btn_video_continue);
        // The way on stays disabled until the video has reached its end.
        assertFalse(next.isEnabled());

        tap(video.findViewById(R.id.iv_play_center));
        // 2100 ms passes the first word at 2 s but not the second at 5 s, so the list holds
        // exactly one word.
        play(2100);
        ListView words = video.findViewById(R.id.lv_video_word);
        assertEquals(1, words.getAdapter().getCount());
        assertEquals("图书馆", text(words.getAdapter().getView(0, null, words).findViewById(R.id.tv_chinese)));

        // The subtitle menu: the four files are read, and each line shows the cue of the moment.
        tap(video.findViewById(R.id.btn_subtitle));
        // The extra 100 ms lets the subtitle lines refresh; at about 2.2 s the current cue is the
        // first one (0.5 to 3.5 s).
        play(100);
        assertEquals("Hello, this is the library.", text(video.findViewById(R.id.tv_subtitle_english)));
        assertEquals("你好，这是图书馆。", text(video.findViewById(R.id.tv_subtitle_chinese)));
        assertEquals("Nǐ hǎo, zhè shì túshūguǎn.", text(video.findViewById(R.id.tv_subtitle_pinyin)));
        // The latest popup is the subtitle menu opened by btn_subtitle; unchecking English hides
        // that line straight away, without more play time.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((CheckBox) menu.getContentView().findViewById(R.id.cb_english)).setChecked(false);
        assertEquals(View.GONE, video.findViewById(R.id.tv_subtitle_english).getVisibility());
        menu.dismiss();

        // This tap pauses at about 2.2 s, so the next 3000 ms leave the clock at 00:00:02; the
        // second tap resumes, and 10000 ms carry playback past the 12 s end.
        tap(video.findViewById(R.id.ib_play));
        play(3000);
        assertEquals("00:00:02", text(video.findViewById(R.id.tv_current_time)));
        tap(video.findViewById(R.id.ib_play));
        play(10000);

        // At the end: the seek bar and the way on open up.
        assertTrue(next.isEnabled());
        // After a full run, all three words (at 2, 5 and 9 s) are listed.
        assertEquals(3, words.getAdapter().getCount());
        SeekBar bar = video.findViewById(R.id.pb_video);
        // Half the bar's maximum is 6 s of the 12 s video; 600 ms of play later the clock still
        // reads 00:00:06 and the cue of 4 to 7 s is shown.
        seek(bar, bar.getMax() / 2);
        tap(video.findViewById(R.id.iv_play_center));
        play(600);
        assertEquals("00:00:06", text(video.findViewById(R.id.tv_current_time)));
        assertEquals("我想借一本书。", text(video.findViewById(R.id.tv_subtitle_chinese)));
        // Character setting 2 makes the next refresh show the Chinese line as 書 rather than 书, so
        // the subtitle follows the setting while the video plays.
        App.setLearningCharacter(2);
        play(100);
        assertEquals("我想借一本書。", text(video.findViewById(R.id.tv_subtitle_chinese)));
    }

    @Test
    public void subtitlesTheStepLacksAreFetched() throws Exception {
        // The step's resources are prepared first, and then its subtitle folder is deleted, so the
        // player has to fetch the subtitles itself.
        onWifi();
        Intent step = downloaded(VideoActivity.class, 2011, 0);
        FileUtil.INSTANCE.deleteDir(FilePath.getResourceVersionDir() + "/subtitle");
        VideoActivity video = open(step, VideoActivity.class);
        File fetched = new File(FilePath.instance.getSubtitlesDir());
        // Only non-empty files are counted, so a file that is created but not yet written does not
        // end the wait early.
        waitUntil("the subtitle files", () -> fetched.listFiles() != null
                && Arrays.stream(fetched.listFiles()).filter(file -> file.length() > 0).count() == 4);
        tap(video.findViewById(R.id.iv_play_center));
        play(1000);
        tap(video.findViewById(R.id.btn_subtitle));
        play(100);
        assertEquals("Hello, this is the library.", text(video.findViewById(R.id.tv_subtitle_english)));
    }

    @Test
    public void theEndMarksTheStepFinishedAndLeadsOnToListening() throws Exception {
        // Extras of lesson 201 in unit 201 with state 15; the course screen shows step 1 as the
        // video to learn, which the wait below checks by its background drawable.
        Intent lesson = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("LESSON_TYPE", 0)
                .putExtra("LEVEL_ID", 2).putExtra("UNIT_ID", 201).putExtra("LESSON_ID", 201).putExtra("NEXT_LESSON_ID", 202)
                .putExtra("LESSON_STATE", 15).putExtra("LESSON_NAME", "The library");
        CourseActivity course = open(lesson, CourseActivity.class);
        waitUntil("the steps", () -> background(course, R.id.ibStep1) == R.drawable.sl_video_learning);
        // The app's own way in: the step's download (asked off Wi-Fi), then its start.
        tap(course.findViewById(R.id.ibStep1));
        // The first touch on the download button is answered by the dialog's yes, and the wait
        // ends when the button reaches its start state.
        VideoResourceDownloadActivity download = open(nextStarted(), VideoResourceDownloadActivity.class);
        touch(download.findViewById(R.id.btnDownload));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        DownloadButton button = download.findViewById(R.id.btnDownload);
        waitUntil("the download", () -> button.getState() == DownloadButton.Companion.getStateStart());
        // Wi-Fi is set only after the download, so the download itself ran off Wi-Fi, while the
        // video screen then opens on Wi-Fi and plays instead of showing the hint.
        onWifi();
        touch(button);
        VideoActivity video = open(nextStarted(), VideoActivity.class);
        waitUntil("the video", () -> "00:00:12".equals(text(video.findViewById(R.id.tv_total_time))));
        tap(video.findViewById(R.id.iv_play_center));
        // 12100 ms carry the 12 s video just past its end, which enables the way on.
        play(12100);
        tap(video.findViewById(R.id.btn_video_continue));

        assertTrue(video.isFinishing());
        assertEquals(R.drawable.sl_video_finished, background(course, R.id.ibStep1));
        assertEquals(R.drawable.sl_listen_learning, background(course, R.id.ibStep2));
        assertEquals(ListeningResourceDownloadActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Robolectric records started services without running them, so each queued
        // UpdateLearnStatusService intent is run here by hand until none is left; only then can
        // the learn log reach the server.
        for (Intent log; (log = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(UpdateLearnStatusService.class, log).create().startCommand(0, 1);
        }
        // The (?s) flag lets the pattern span line breaks, [^}]* keeps the match inside step
        // 2011's own object, and [,}] stops a status such as 200 from matching 20.
        waitUntil("the log", () -> stepsOfLesson().matches("(?s).*\\{\"id\":2011,[^}]*\"learn_log_status\":20[,}].*"));
    }

    @Test
    public void pinyinLessonVideoPlaysToTheEnd() throws Exception {
        onWifi();
        // The pinyin video lasts 8 s; 8100 ms below carry it past its end.
        EntryVideoActivity video = open(downloaded(EntryVideoActivity.class, 1011, 0)
                .putExtra("LESSON_ID", 101), EntryVideoActivity.class);
        waitUntil("the video", () -> "00:00:08".equals(text(video.findViewById(R.id.tv_total_time))));
        assertEquals("Hello", text(video.findViewById(R.id.tv_video_title)));
        assertFalse(video.findViewById(R.id.btn_video_continue).isEnabled());

        tap(video.findViewById(R.id.iv_play_center));
        play(8100);
        assertTrue(video.findViewById(R.id.btn_video_continue).isEnabled());
        tap(video.findViewById(R.id.btn_video_continue));
        assertTrue(video.isFinishing());
    }

    @Test
    public void offWifiWithWifiOnlySetTheHintShowsAndNothingPlays() throws Exception {
        // No onWifi call here, so the default network applies, and the player answers it with the
        // YiyaNormalDialog hint.
        VideoActivity video = open(downloaded(VideoActivity.class, 2011, 0), VideoActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YiyaNormalDialog);
        assertFalse(video.findViewById(R.id.iv_play_center).isEnabled());
        play(1000);
        // Even after a second of looper time the word list has no adapter, which shows that
        // nothing played.
        assertNull(((ListView) video.findViewById(R.id.lv_video_word)).getAdapter());
    }

    /** A press and release: the download button takes touches, not clicks. */
    private static void touch(View view) {
        // A down and an up at the same point 50 ms apart, then the main looper runs, so handlers
        // posted by the button run before the caller goes on.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(Activity activity, int id) {
        // Reads the resource id the view's background drawable was built from, so step icons can
        // be compared by drawable resource.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String stepsOfLesson() {
        // Reads the lesson steps of unit 201 for USER straight from the test server as raw JSON
        // text; any failure is rethrown as an AssertionError, an unchecked error the wait lambda
        // can throw.
        try (InputStream in = new URL(server.getBaseUrl() + "/index/get_lesson_category?user_id=" + USER + "&unit_id=201").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected Wi-Fi network as the active one on the shadow ConnectivityManager,
        // which the player checks before it plays.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the video run for that long. */
    private static void play(long millis) {
        // idleFor moves the main looper's clock forward and runs every task due within that span,
        // so the player's timers fire as though that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the seek bar's thumb to that progress. */
    private static void seek(SeekBar bar, int progress) {
        // Calls the listener in the order a real drag does, with fromUser set to true, because
        // setProgress on its own would report a change that is not from the user.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }
}
