/*
 * Takes a lesson through the app's screens against a stub server. Each test logs user 1001 in
 * through shared preferences, opens home from the splash, taps down to a lesson, and checks what
 * the screens show and what the server records. A tap only records a started intent, so the test
 * reads it with nextStarted and builds the next activity itself. waitFor both idles the main
 * looper and sleeps in real time, so the stub server's HTTP replies can arrive. call reads state
 * back from the server, and restore undoes the server, download and Realm changes after each test.
 */
package com.meldelin.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okserver.download.DownloadManager;
import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.service.UpdateLearnStatusService;
import com.meldelin.ui.account.SplashActivity;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.home.LessonListFragment;
import com.meldelin.ui.learn.video.VideoActivity;
import com.meldelin.ui.learn.video.VideoResourceDownloadActivity;
import com.meldelin.ui.levelZero.EntryLessonOneCourseActivity;
import com.meldelin.ui.resource.PinyinInitialActivity;
import com.meldelin.ui.widget.DownloadButton;
import com.meldelin.ui.widget.OkOrCancelDialog;
import com.meldelin.ui.widget.YesOrNoDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import server.StubServer;

/**
 * A lesson: its steps from the learn log, the step downloads, resuming, the lesson's
 * words and grammar. User 1001 (Campus, step by step); lesson 201 "The library" opens
 * CourseActivity, the first lessons of level 1 the pinyin lessons.
 */
public class LessonTest extends AppTestCase {

    /**
     * One stub server serves both the app and the test's own calls; restore puts back what the
     * tests change on it.
     */
    private final StubServer server = TestServer.start();

    @Before
    public void logIn() {
        // commit writes synchronously, so the login is stored before any activity reads it.
        App.sharedPreferencesEditor.putString("API_KEY", "key1001").putInt("USER_ID", 1001)
                .putBoolean("IS_LOGIN", true).putString("ACCOUNT", "15550001001").putInt("ACCOUNT_TYPE", 1).commit();
    }

    @After
    public void restore() throws Exception {
        server.resetLearning(1001);
        // Sets step 2011's resource version back to 0, because the download test raises it to 2.
        server.setStepVersion(2011, 0);
        DownloadManager.getInstance().removeAllTask(true);
        // Realm's clear is not public, so it is reached by reflection and invoked with a null
        // receiver, as a static method, to drop Realm's state between tests.
        Method clear = io.realm.Realm.class.getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        App.setUserId(-1);
    }

    @Test
    public void aLessonShowsItsStepsFromTheLearnLogAndFinishingAStepOpensTheNext() throws Exception {
        // Step 2011 is set to status 20 before the lesson opens; below, that step shows as
        // finished and step 2 as the one being learned.
        call("/user/update_learn_logs?type=2&relations_id=2011&status=20");
        CourseActivity course = openLesson();

        assertEquals("The library", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ask where a place is\nBorrow a book", ((TextView) course.findViewById(R.id.tvLearnGoals)).getText().toString());
        // The backgrounds follow the learn log fetched over the network, so the test waits for
        // step 1 instead of asserting at once.
        waitFor(() -> background(course, R.id.ibStep1) == R.drawable.sl_video_finished ? course : null);
        assertEquals(R.drawable.sl_listen_learning, background(course, R.id.ibStep2));
        assertEquals(R.drawable.btn_speak_locked, background(course, R.id.ibStep3));

        // The listening step's screen reports it finished.
        EventBus.getDefault().post(new YiyaEvent.LessonCategoryStatusEvent(1));
        assertEquals(R.drawable.sl_listen_finished, background(course, R.id.ibStep2));
        assertEquals(R.drawable.sl_speak_learning, background(course, R.id.ibStep3));
        // Status updates go through UpdateLearnStatusService, which Robolectric only records as
        // started; running it here is what changes the server's data.
        runStartedServices();
        // After the update, the next step, 2013, reads 15 on the server and the finished 2012
        // reads 20.
        waitFor(() -> stepStatus(201, 2013) == 15 ? course : null);
        assertEquals(20, stepStatus(201, 2012));
    }

    @Test
    public void finishingTheLastStepMarksTheLessonAndANonMemberFindsAPaidLessonLocked() throws Exception {
        // Steps 2011 to 2016, six in all, are set to 20, so only the seventh button, the final
        // task, is left in the learning state.
        for (int step = 2011; step <= 2016; step++) call("/user/update_learn_logs?type=2&relations_id=" + step + "&status=20");
        CourseActivity course = openLesson();
        waitFor(() -> background(course, R.id.ibStep7) == R.drawable.sl_finaltask_learning ? course : null);

        // Position 6 is the seventh step. Finishing it marks lesson 201 as 20 and gives lesson 202
        // status 15 in level 2.
        EventBus.getDefault().post(new YiyaEvent.LessonCategoryStatusEvent(6));
        runStartedServices();
        waitFor(() -> lessonStatus(2, 202) == 15 ? course : null);
        assertEquals(20, lessonStatus(2, 201));

        // Lesson 203 is paid: opened by a non-member (say from the resume record), every step is shut.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("LESSON_ID", 203);
        CourseActivity locked = Robolectric.buildActivity(CourseActivity.class, paid).setup().get();
        // The wait ends only once the first step button is disabled, which happens after the
        // lesson data has arrived.
        waitFor(() -> locked.findViewById(R.id.ibStep1).isEnabled() ? null : locked);
        assertFalse(locked.findViewById(R.id.ibStep7).isEnabled());
    }

    @Test
    public void thePinyinLessonsLastButtonOpensThePinyinChart() throws Exception {
        HomeActivity home = openHome();
        // "Hello" is on list page 0 and opens EntryLessonOneCourseActivity rather than
        // CourseActivity.
        View hello = waitFor(() -> row(home, 0, "Hello"));
        hello.performClick();
        Intent intent = waitFor(LessonTest::nextStarted);
        assertEquals(EntryLessonOneCourseActivity.class.getName(), intent.getComponent().getClassName());
        Activity lesson = Robolectric.buildActivity(EntryLessonOneCourseActivity.class, intent).setup().get();

        lesson.findViewById(R.id.ibStep7).performClick();
        assertEquals(PinyinInitialActivity.class.getName(), waitFor(LessonTest::nextStarted).getComponent().getClassName());
    }

    @Test
    public void aStepsZipIsDownloadedOnceAskedOffWifiUnzippedAndTheStepOpens() throws Exception {
        CourseActivity course = openLesson();
        // No step is marked, so step 1 is in the learning state, and tapping it leads to the
        // download screen first.
        waitFor(() -> background(course, R.id.ibStep1) == R.drawable.sl_video_learning ? course : null);
        course.findViewById(R.id.ibStep1).performClick();
        Intent toDownload = waitFor(LessonTest::nextStarted);
        assertEquals(VideoResourceDownloadActivity.class.getName(), toDownload.getComponent().getClassName());
        Activity download = Robolectric.buildActivity(VideoResourceDownloadActivity.class, toDownload).setup().get();
        DownloadButton button = download.findViewById(R.id.btnDownload);

        // The device is on mobile data: the app asks first.
        touch(button);
        // The latest dialog is polled until it is an OkOrCancelDialog, which is the question the
        // app asks before downloading.
        Dialog ask = waitFor(() -> ShadowDialog.getLatestDialog() instanceof OkOrCancelDialog ? ShadowDialog.getLatestDialog() : null);
        ask.findViewById(R.id.tv_yes).performClick();
        // The download is complete when the button is back in its start state with progress 100.
        waitFor(() -> button.getState() == DownloadButton.Companion.getStateStart() ? button : null);
        assertEquals(100, button.getProgress());
        File unzipped = new File(FilePath.getResourceVersionDir());
        // The resource directory is named by step id and then a version directory.
        assertTrue(unzipped.getPath().endsWith("resources/2011/1"));
        // Counting entries against the stub's data folder for step 2011, relative to the working
        // directory, shows the whole zip was unpacked.
        assertEquals(new File("stubs/server/data/steps/2011").list().length, unzipped.list().length);

        touch(button);
        assertEquals(VideoActivity.class.getName(), waitFor(LessonTest::nextStarted).getComponent().getClassName());

        // A second visit finds it downloaded; a new version is downloaded again.
        Activity again = Robolectric.buildActivity(VideoResourceDownloadActivity.class, toDownload).setup().get();
        assertEquals(DownloadButton.Companion.getStateStart(), ((DownloadButton) again.findViewById(R.id.btnDownload)).getState());
        // Raising the server's version to 2 makes the reopened lesson send RESOURCE_VERSION 2, and
        // the download screen for that version does not start in the start state.
        server.setStepVersion(2011, 2);
        CourseActivity reopened = Robolectric.buildActivity(CourseActivity.class, course.getIntent()).setup().get();
        waitFor(() -> background(reopened, R.id.ibStep1) == R.drawable.sl_video_learning ? reopened : null);
        reopened.findViewById(R.id.ibStep1).performClick();
        Intent newVersion = waitFor(LessonTest::nextStarted);
        assertEquals(2, newVersion.getIntExtra("RESOURCE_VERSION", 0));
        Activity third = Robolectric.buildActivity(VideoResourceDownloadActivity.class, newVersion).setup().get();
        assertNotEquals(DownloadButton.Companion.getStateStart(), ((DownloadButton) third.findViewById(R.id.btnDownload)).getState());
    }

    @Test
    public void backOnTheLessonListTheAppOffersToContinueTheLastLesson() throws Exception {
        // Opening a lesson is what makes the next visit to home offer to continue it.
        openLesson();

        openHome();
        // The check needs both the type and isShowing, since the latest dialog may be another kind
        // or one already dismissed.
        Dialog offer = waitFor(() -> ShadowDialog.getLatestDialog() instanceof YesOrNoDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        offer.findViewById(R.id.tv_yes).performClick();
        Intent resume = waitFor(LessonTest::nextStarted);
        assertEquals(CourseActivity.class.getName(), resume.getComponent().getClassName());
        // The LocationLearnRecord extra set to true marks an intent that came from the continue
        // offer.
        assertTrue(resume.getBooleanExtra("LocationLearnRecord", false));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, resume).setup().get();
        assertEquals("The library", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> background(course, R.id.ibStep1) == R.drawable.sl_video_learning ? course : null);
    }

    @Test
    public void theLessonsWordsAreListedAndCollectedWordsKeptByTheServer() throws Exception {
        CourseActivity course = openLesson();
        // The words and grammar entries are in the menu, so the menu is opened first.
        course.findViewById(R.id.ibMenu).performClick();
        course.findViewById(R.id.llWords).performClick();
        Intent intent = waitFor(LessonTest::nextStarted);
        Activity words = Robolectric.buildActivity(EachLessonVocabularyActivity.class, intent).setup().get();
        RecyclerView basic = words.findViewById(R.id.rvBasic);
        // The three basic words are counted as laid-out child views. The two supplementary words
        // are counted through the adapter, which holds its count whether or not the rows are laid
        // out.
        waitFor(() -> basic.getChildCount() == 3 ? basic : null);
        View first = basic.getChildAt(0);
        assertEquals("tú shū guǎn", ((TextView) first.findViewById(R.id.tv_pinyin)).getText().toString());
        assertEquals("library", ((TextView) first.findViewById(R.id.tv_translation)).getText().toString());
        RecyclerView suppl = words.findViewById(R.id.rvSuppl);
        waitFor(() -> suppl.getAdapter().getItemCount() == 2 ? suppl : null);

        // The collect icon toggles. The first tap makes the server report word 20101 collected;
        // the second tap, on the row fetched again in case the list rebound, makes it uncollected.
        first.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> isCollected(201, 20101) ? words : null);
        basic.getChildAt(0).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> isCollected(201, 20101) ? null : words);
    }

    @Test
    public void theLessonsGrammarNotesAreListed() throws Exception {
        CourseActivity course = openLesson();
        course.findViewById(R.id.ibMenu).performClick();
        course.findViewById(R.id.llGrammar).performClick();
        Intent intent = waitFor(LessonTest::nextStarted);
        Activity grammar = Robolectric.buildActivity(EachGrammarActivity.class, intent).setup().get();
        RecyclerView points = grammar.findViewById(R.id.rvGrammar);
        waitFor(() -> points.getChildCount() > 0 ? points : null);
        assertEquals("想 + verb", ((TextView) points.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** From the Course tab: level 2, lesson "The library", as a user taps them. */
    private CourseActivity openLesson() throws Exception {
        // Level 2 is picked in the level strip, and its lessons are in the list fragment whose
        // INDEX is 1.
        HomeActivity home = openHome();
        waitFor(() -> levelInStrip(home, "2")).performClick();
        View row = waitFor(() -> row(home, 1, "The library"));
        row.performClick();
        Intent intent = waitFor(LessonTest::nextStarted);
        assertEquals(CourseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
    }

    private HomeActivity openHome() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The splash is built without an intent; the screen it starts is home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitFor(LessonTest::nextStarted);
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    private static View levelInStrip(HomeActivity home, String number) {
        RecyclerView strip = home.findViewById(R.id.rvLevel);
        // Only children that are laid out are searched, so this returns null until the level item
        // is on screen, and waitFor keeps polling.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            // contentEquals compares against the view's CharSequence, whatever its concrete type.
            if (number.contentEquals(((TextView) item.findViewById(R.id.tvLevelNumber)).getText())) return item;
        }
        return null;
    }

    private static View row(HomeActivity home, int page, String name) {
        // Fragments are skipped unless they are lesson lists with a view and an INDEX argument
        // equal to page; the first row whose name matches is returned, or null.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof LessonListFragment) || fragment.getView() == null
                    || fragment.getArguments().getInt("INDEX") != page) continue;
            RecyclerView lessons = fragment.getView().findViewById(R.id.rvLesson);
            for (int i = 0; i < lessons.getChildCount(); i++) {
                TextView nameView = lessons.getChildAt(i).findViewById(R.id.tvLessonName);
                // Rows with no tvLessonName view are passed over.
                if (nameView != null && name.contentEquals(nameView.getText())) return lessons.getChildAt(i);
            }
        }
        return null;
    }

    private static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background was made from, so tests
        // compare it with R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The learn-log updates the app started, run as Android would run them. */
    private static void runStartedServices() {
        Intent intent;
        // Drains every recorded start, and any service other than UpdateLearnStatusService fails
        // the assertion.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(UpdateLearnStatusService.class.getName(), intent.getComponent().getClassName());
            // Creates the service and hands it the intent as a start command, as the system would
            // after startService.
            Robolectric.buildIntentService(UpdateLearnStatusService.class, intent).create().startCommand(0, 1);
        }
    }

    /** The button takes touches, not clicks. */
    private static void touch(View view) {
        // Down and up share one timestamp at point (1, 1) inside the view, which makes a tap with
        // no hold.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private int stepStatus(int unitId, int stepId) {
        // Looks for the step in the server's step list for the lesson and returns 0 when it is
        // absent.
        for (JsonElement step : call("/index/get_lesson_category?unit_id=" + unitId).getAsJsonArray()) {
            if (step.getAsJsonObject().get("id").getAsInt() == stepId) return step.getAsJsonObject().get("learn_log_status").getAsInt();
        }
        return 0;
    }

    private int lessonStatus(int levelId, int unitId) {
        // The level's lesson list is an array of sections, each one an array of lessons, so both
        // levels are searched.
        for (JsonElement section : call("/index/get_unit_list_v1_2?level_id=" + levelId).getAsJsonArray()) {
            for (JsonElement lesson : section.getAsJsonArray()) {
                if (lesson.getAsJsonObject().get("id").getAsInt() == unitId) return lesson.getAsJsonObject().get("learn_log_status").getAsInt();
            }
        }
        return 0;
    }

    private boolean isCollected(int unitId, int wordId) {
        // Returns the is_collect flag of the matching word, or false when the word is not in the
        // list.
        JsonArray words = call("/words/get_words_by_unit?type=1&unit_id=" + unitId).getAsJsonArray();
        for (JsonElement word : words) {
            JsonObject item = word.getAsJsonObject();
            if (item.get("id").getAsInt() == wordId) return item.get("is_collect").getAsInt() == 1;
        }
        return false;
    }

    /** The data of a call to the server as user 1001. */
    private JsonElement call(String pathAndQuery) {
        // "&user_id=1001" is appended, so every path passed in already carries a "?" query.
        try (InputStreamReader in = new InputStreamReader(new URL(server.getBaseUrl() + pathAndQuery + "&user_id=1001").openStream(),
                StandardCharsets.UTF_8)) {
            // Only the reply's data member is returned; any network or parse failure becomes an
            // AssertionError so the test fails at once.
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted() {
        // The returned intent is taken off the recorded queue, so each start is read once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper (with real time passing for network callbacks) until found; fails after 8 s. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // 160 rounds of 50 ms make the 8 s. The looper also advances 50 ms each round, so delayed
        // posts on the main thread come due.
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            T value = found.get();
            // null means "not yet", so each condition returns the object it waited for or null.
            if (value != null) return value;
        }
        throw new AssertionError("not reached in 8 s");
    }
}
