/*
 * Opens home through the splash, as the launcher would, and tests the Course tab. It covers the
 * level strip and the pager of lesson lists, each lesson's status icon, the learning version
 * dialog, the gates on tapping a lesson, and pull to refresh. Users are set up by writing the
 * login preferences directly. The After method resets membership and user 1001's version on the
 * server. The home field is set by openHome and read by the row, lessonList and levelInStrip
 * helpers, so openHome must run first. waitFor polls while the looper and real time advance, until
 * items loaded from the network appear.
 */
package com.meldelin.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.adapter.LevelListAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.LevelResponse;
import com.meldelin.ui.account.NewLoginActivity;
import com.meldelin.ui.account.SplashActivity;
import com.meldelin.ui.levelZero.EntryLessonOneCourseActivity;
import com.meldelin.ui.widget.SwitchLearnVersionDialog;
import com.meldelin.ui.widget.YesOrNoDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import server.PaymentHooks;
import server.StubServer;

/**
 * The Course tab: the levels of the chosen learning version, each level's lessons, and the choice
 * of version. Users from the server's data: 1001 (Campus chosen), 1002 (no version chosen).
 */
public class CourseTest extends AppTestCase {

    private final StubServer server = TestServer.start();
    /**
     * Set by openHome; the helpers that look at home's views read it.
     */
    private HomeActivity home;

    @After
    public void restore() throws Exception {
        // Undoes the membership that the refresh test grants.
        PaymentHooks.setMember(server, 1001, false);
        // 1001 starts with Campus (2) chosen.
        try (InputStream in = new URL(server.getBaseUrl() + "/user_control/update?user_id=1001&version=2").openStream()) {
            // Reading one byte makes sure the request has gone out and been answered before the
            // next test.
            in.read();
        }
        App.setUserId(-1);
    }

    @Test
    public void courseTabShowsTheActivatedLevelsAndEachLevelsLessons() throws Exception {
        // As on a phone (a tap gives no focus, which would scroll the level strip back).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        openHome();

        LevelListAdapter levels = (LevelListAdapter) ((RecyclerView) home.findViewById(R.id.rvLevel)).getAdapter();
        // The adapter fills once the level request answers; until then the null result keeps
        // waitFor polling.
        waitFor(() -> levels.getItems().isEmpty() ? null : levels);
        // Logged out, the strip shows levels 1 and 2.
        assertEquals(Arrays.asList(1, 2), levelIds(levels));
        // getMaxCount reports 3, more than the two levels listed.
        assertEquals(3, levels.getMaxCount());
        ViewPager pages = home.findViewById(R.id.vpLesson);
        // There is one pager page for each listed level.
        assertEquals(2, pages.getAdapter().getCount());

        // Waits until the Numbers row is laid out on page 0.
        waitFor(() -> row(0, "Numbers"));
        // On page 0, Hello is the lesson being learned, the next lesson is unlearned, and Numbers
        // is locked.
        assertEquals(R.drawable.ic_lesson_learning, statusIcon(row(0, "Hello")));
        assertEquals(R.drawable.ic_lesson_unlearned, statusIcon(row(0, "Nice to meet you")));
        assertEquals(R.drawable.ic_lesson_locked, statusIcon(row(0, "Numbers")));

        levelInStrip("2").performClick();
        // Tapping level 2 in the strip moves the pager to page 1.
        waitFor(() -> pages.getCurrentItem() == 1 ? pages : null);
        assertNotNull(waitFor(() -> row(1, "The library")));

        row(1, "The library").performClick();
        // Opening a lesson while logged out leads to the login screen.
        assertEquals(NewLoginActivity.class.getName(), waitFor(CourseTest::nextStarted).getComponent().getClassName());
    }

    @Test
    public void choosingAVersionSavesItAndShowsThatVersionsLevels() throws Exception {
        // User 1001 is logged in by writing the preferences, not through the login screen.
        logIn(1001, "15550001001");
        openHome();
        LevelListAdapter levels = (LevelListAdapter) ((RecyclerView) home.findViewById(R.id.rvLevel)).getAdapter();
        waitFor(() -> levels.getItems().isEmpty() ? null : levels);
        assertEquals(Arrays.asList(1, 2), levelIds(levels));

        home.findViewById(R.id.ivLearnVersion).performClick();
        SwitchLearnVersionDialog dialog = waitFor(CourseTest::versionDialog);
        // The dialog marks 1001's current version, Campus, and not Business.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivCampus).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ivBusiness).getVisibility());
        dialog.findViewById(R.id.flBusiness).performClick();

        // Choosing Business switches the strip to levels 11 and 12 once the reload answers.
        waitFor(() -> levelIds(levels).equals(Arrays.asList(11, 12)) ? levels : null);
        // The choice is stored under the user id followed by LEARNING_VERSION, here
        // 1001LEARNING_VERSION, with the value 1.
        assertEquals(1, App.sharedPreferences.getInt("1001LEARNING_VERSION", 0));
        assertNotNull(waitFor(() -> row(0, "Introductions")));
    }

    @Test
    public void loggedOutChoosingAVersionOpensLogin() throws Exception {
        openHome();

        home.findViewById(R.id.ivLearnVersion).performClick();
        waitFor(CourseTest::versionDialog).findViewById(R.id.flCampus).performClick();

        assertEquals(NewLoginActivity.class.getName(), waitFor(CourseTest::nextStarted).getComponent().getClassName());
    }

    @Test
    public void aUserWithNoVersionIsAskedForOne() throws Exception {
        logIn(1002, "15550001002");
        openHome();

        // Nothing is tapped: for 1002, who has no version chosen, the dialog opens by itself once
        // home loads.
        SwitchLearnVersionDialog dialog = waitFor(CourseTest::versionDialog);
        // Neither version is marked.
        assertEquals(View.GONE, dialog.findViewById(R.id.ivCampus).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ivBusiness).getVisibility());
    }

    @Test
    public void lessonTapsKeepTheMembersOnlyAndStepByStepGates() throws Exception {
        logIn(1001, "15550001001");
        openHome();
        waitFor(() -> row(0, "Numbers"));

        row(0, "Numbers").performClick();
        idle(100);
        // Numbers is locked for a non-member, so tapping it shows a yes/no dialog instead of
        // opening the lesson.
        assertTrue(ShadowDialog.getLatestDialog() instanceof YesOrNoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        ShadowDialog.getLatestDialog().dismiss();

        // 1001 learns step by step: the lesson after the one being learned stays shut.
        row(0, "Nice to meet you").performClick();
        idle(100);
        assertNull(nextStarted());

        // The lesson being learned opens.
        row(0, "Hello").performClick();
        assertEquals(EntryLessonOneCourseActivity.class.getName(), waitFor(CourseTest::nextStarted).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsTheLessons() throws Exception {
        logIn(1001, "15550001001");
        openHome();
        waitFor(() -> row(0, "Numbers"));
        assertEquals(R.drawable.ic_lesson_locked, statusIcon(row(0, "Numbers")));

        // Makes 1001 a member on the server before the refresh.
        PaymentHooks.setMember(server, 1001, true);
        SwipeRefreshLayout refresh = home.findViewById(R.id.srlCourse);
        // SwipeRefreshLayout keeps its listener in a private field; calling the listener with the
        // spinner turned on does what a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // Membership unlocks Numbers, so its icon turns to unlearned once the lessons reload.
        waitFor(() -> statusIcon(row(0, "Numbers")) == R.drawable.ic_lesson_unlearned ? refresh : null);
        // The spinner turns off once the reload has completed.
        waitFor(() -> refresh.isRefreshing() ? null : refresh);
    }

    /** As the app's login stores it. */
    private static void logIn(int userId, String account) {
        // Writes the keys that the login stores. The API key is "key" plus the id, for example
        // key1001, and the account is the number with 1 in front.
        App.sharedPreferencesEditor.putString("API_KEY", "key" + userId).putInt("USER_ID", userId)
                .putBoolean("IS_LOGIN", true).putString("ACCOUNT", account).putInt("ACCOUNT_TYPE", 1).commit();
    }

    /** The launcher's way in: the splash, then home on its first tab, Course. */
    private void openHome() throws Exception {
        // The splash decides where to go and starts the next screen, whose intent is then taken
        // from the queue.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitFor(CourseTest::nextStarted);
        // Home is built from the splash's own intent, so it gets whatever extras the splash
        // passed.
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Course is the first page of home's pager.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
    }

    private View levelInStrip(String number) {
        RecyclerView strip = home.findViewById(R.id.rvLevel);
        // Only child views that are laid out are searched, so a level that is off screen gives
        // null.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            // contentEquals compares against the CharSequence the TextView holds, whether or not
            // it has spans.
            if (number.contentEquals(((TextView) item.findViewById(R.id.tvLevelNumber)).getText())) return item;
        }
        return null;
    }

    private static List<Integer> levelIds(LevelListAdapter levels) {
        List<Integer> ids = new ArrayList<>();
        for (LevelResponse.DataEntity level : levels.getItems()) ids.add(level.getId());
        return ids;
    }

    /** The shown row of a lesson on a level's page, null when not there. */
    private View row(int page, String name) {
        // Gives null before the page's fragment has a view, which waitFor treats as not there yet.
        RecyclerView lessons = lessonList(page);
        if (lessons == null) return null;
        for (int i = 0; i < lessons.getChildCount(); i++) {
            View row = lessons.getChildAt(i);
            TextView nameView = row.findViewById(R.id.tvLessonName);
            // Rows without a name view are skipped.
            if (nameView != null && name.contentEquals(nameView.getText())) return row;
        }
        return null;
    }

    /** The list of the page on screen at that position (the pager keeps its first fragments on reloads). */
    private RecyclerView lessonList(int page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Fragments the pager kept from earlier loads may no longer be added or may have no
            // view; the INDEX argument gives the page position each one was made for.
            if (fragment instanceof LessonListFragment && fragment.isAdded() && fragment.getView() != null
                    && fragment.getArguments().getInt("INDEX") == page) {
                return fragment.getView().findViewById(R.id.rvLesson);
            }
        }
        return null;
    }

    private static int statusIcon(View row) {
        // A missing row gives 0, which matches no drawable, so comparisons stay false while
        // waitFor polls.
        if (row == null) return 0;
        // Robolectric's drawable shadow records the resource id the drawable was loaded from.
        return shadowOf(((ImageView) row.findViewById(R.id.ivLessonStatus)).getDrawable()).getCreatedFromResId();
    }

    private static SwitchLearnVersionDialog versionDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SwitchLearnVersionDialog && dialog.isShowing() ? (SwitchLearnVersionDialog) dialog : null;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper (with real time passing for network callbacks) until found; fails after 8 s. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // 160 rounds of 50 ms make 8 s.
        for (int i = 0; i < 160; i++) {
            idle(50);
            T value = found.get();
            if (value != null) return value;
        }
        throw new AssertionError("not reached in 8 s");
    }

    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            // Advances the looper's clock by 50 ms and also sleeps 50 ms, so network threads can
            // answer. Any positive request under 50 ms still runs one full step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
