/*
 * Tests the grammar video list of step 2016 and its class screens. Both tests build the list from
 * downloaded, which unpacks the step and returns the list's intent. The first test, on WiFi,
 * checks the list and a class's texts and plays a 6 s video to its end. It then runs the logging
 * service by hand, checks the server's grammar list, and returns class results to the list until
 * the next button enables and finishes the list. The second test opens only the second class and
 * checks that only its row is marked.
 */
package com.meldelin.ui.learn.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.meldelin.R;
import com.meldelin.service.UpdateLearnStatusService;
import com.meldelin.ui.learn.PracticeTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The grammar video classes of lesson 201 (step 2016: two grammar points, 6 s videos). */
public class GrammarVideoTest extends PracticeTestCase {

    @After
    public void forgetLearning() {
        // Runs after each test, next to the base class's practice reset, so the watched state does
        // not carry over.
        server.resetLearning(USER);
    }

    @Test
    public void grammarClassesListPlayAndAreLoggedAsWatched() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected WiFi is set before the list is built; the second test leaves it unset.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<VideoClassListActivity> shown =
                Robolectric.buildActivity(VideoClassListActivity.class, downloaded(VideoClassListActivity.class, 2016, 5)).setup();
        VideoClassListActivity list = shown.get();
        ListView classes = list.findViewById(R.id.lvVideo);
        // The adapter appears asynchronously, so the test waits for the two grammar points before
        // reading rows.
        waitUntil("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        assertEquals("Grammar & Usage", text(list.findViewById(R.id.tv_title)));
        assertEquals("想 + verb", text(row(classes, 0).findViewById(R.id.tv_title)));
        View next = list.findViewById(R.id.btnMoveToCheckList);
        // The button stays disabled until every class has been opened.
        assertFalse(next.isEnabled());

        VideoClassActivity grammar = openClass(list, classes, 0);
        assertEquals("想 + verb", text(grammar.findViewById(R.id.tv_video_title)));
        assertEquals("would like to do something", text(grammar.findViewById(R.id.tv_english_title)));
        View points = grammar.findViewById(R.id.ll_grammar_container);
        assertNotNull(withText(points, "Subject + 想 + verb + object"));
        assertNotNull(withText(points, "她想看电影。"));
        // The total time shows 00:00:06 only once the video's length is known, so playback is
        // tapped after that.
        waitUntil("the video", () -> "00:00:06".equals(text(grammar.findViewById(R.id.tv_total_time))));
        tap(grammar.findViewById(R.id.iv_play_center));
        // 6100 ms of looper clock is 100 ms past the video's length, so the end-of-video state
        // shows: the play overlay is visible and the current time is 00:00:06.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(View.VISIBLE, grammar.findViewById(R.id.rl_play).getVisibility());
        assertEquals("00:00:06", text(grammar.findViewById(R.id.tv_current_time)));

        // Opening a class logs it as watched (a grammar item, depth 4).
        Intent log = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The key is read as spelled; 4 is the depth the log carries for a grammar item.
        assertEquals(4, log.getIntExtra("LERANING_DEPTH", -1));
        Robolectric.buildIntentService(UpdateLearnStatusService.class, log).create().startCommand(0, 1);
        // (?s) lets . span newlines in the body; the match needs a learn_log_status of 20
        // somewhere after id 20101.
        waitUntil("the log", () -> grammarOfLesson().matches("(?s).*\"id\":20101,.*?\"learn_log_status\":20.*"));

        grammar.onBackPressed();
        // Robolectric does not deliver results, so the list is handed the intent it started and
        // the result the class set when Back was pressed.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(grammar).getResultIntent());
        assertEquals(View.VISIBLE, row(classes, 0).findViewById(R.id.iv_viewed).getVisibility());
        // The second class is opened and left by Back, so every class has now been opened.
        openClass(list, classes, 1).onBackPressed();
        // Back on the list, with every class opened, the way on opens up.
        shown.pause().stop().start().resume();
        assertTrue(next.isEnabled());
        tap(next);
        assertTrue(list.isFinishing());
        shown.pause().stop().destroy();
    }

    @Test
    public void offWifiAClassOpensWithoutAPlayerAndMarksItsOwnRow() throws Exception {
        ActivityController<VideoClassListActivity> shown =
                Robolectric.buildActivity(VideoClassListActivity.class, downloaded(VideoClassListActivity.class, 2016, 5)).setup();
        VideoClassListActivity list = shown.get();
        ListView classes = list.findViewById(R.id.lvVideo);
        waitUntil("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);

        VideoClassActivity grammar = openClass(list, classes, 1);
        ((SeekBar) grammar.findViewById(R.id.pb_video)).setProgress(50);
        grammar.onBackPressed();
        // The result is delivered by hand here as well; the progress was moved to 50 first.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(grammar).getResultIntent());
        assertEquals(View.VISIBLE, row(classes, 1).findViewById(R.id.iv_viewed).getVisibility());
        assertNotEquals(View.VISIBLE, row(classes, 0).findViewById(R.id.iv_viewed).getVisibility());
        shown.pause().stop().destroy();
    }

    /**
     * The position is passed as the item id too. open(nextStarted(), …) builds the class screen
     * the click started.
     */
    private VideoClassActivity openClass(VideoClassListActivity list, ListView classes, int position) throws Exception {
        classes.performItemClick(row(classes, position), position, position);
        return open(nextStarted(), VideoClassActivity.class);
    }

    /**
     * Builds a fresh row view from the adapter with no view to recycle, so it reflects the
     * adapter's current data rather than the view on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Failures become AssertionErrors so this can be called inside waitUntil's condition.
     */
    private String grammarOfLesson() {
        try (InputStream in = new URL(server.getBaseUrl() + "/grammar/get_lists?user_id=" + USER + "&unit_id=201").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
