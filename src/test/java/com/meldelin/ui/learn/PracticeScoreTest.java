/*
 * Checks the score screen shown after a practice. The test posts a listening learn log to the
 * server as a form, opens PracticeCompletedScoreActivity with that step's extras, and reads the
 * counts and time the screen gets from the server. The test object registers on EventBus only
 * around the Continue tap, so onEvent collects the step positions the screen posts as it finishes.
 */
package com.meldelin.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The score screen after a practice: the server's score of the answers sent, Share, Next. */
public class PracticeScoreTest extends PracticeTestCase {

    /**
     * Step positions from LessonCategoryStatusEvent, in arrival order; the list fills only while
     * the test is registered.
     */
    private final java.util.List<Integer> nextSteps = new java.util.ArrayList<>();

    @Subscribe
    public void onEvent(YiyaEvent.LessonCategoryStatusEvent event) {
        nextSteps.add(event.position);
    }

    @Test
    public void showsTheScoreOfTheAnswersSentSharesAndUnlocksTheNextStep() throws Exception {
        // A listening log of three answers: two options right, one wrong (the server judges by option).
        sendLog("{\"user_id\":1001,\"level_id\":2,\"unit_id\":-1,\"lesson_id\":201,\"lesson_category_id\":2012,"
                + "\"question_category_id\":20121,\"type\":15,\"stems\":["
                + "{\"stem_id\":201211,\"score\":0,\"is_correct\":1,\"answer_id\":2012112,\"learntime\":30,\"right_id\":2012111},"
                + "{\"stem_id\":201212,\"score\":100,\"is_correct\":1,\"answer_id\":2012122,\"learntime\":30,\"right_id\":2012122},"
                + "{\"stem_id\":201213,\"score\":100,\"is_correct\":1,\"answer_id\":2012131,\"learntime\":30,\"right_id\":2012131}]}");
        // The extras name step index 1, id 2012, and the lesson; 15 matches the type in the log
        // sent above.
        Intent intent = PracticeCompletedScoreActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 15)
                .putExtra("LESSON_CATEGORY_INDEX", 1).putExtra("LESSON_CATEGORY_ID", 2012)
                .putExtra("LEVEL_NUMBER", "2").putExtra("UNIT_NUMBER", "").putExtra("LESSON_NUMBER", "Lesson 1")
                .putExtra("LESSON_NAME", "The library");
        PracticeCompletedScoreActivity screen = open(intent, PracticeCompletedScoreActivity.class);
        // Three stems give the total of 3. The first stem's answer_id differs from right_id, so
        // two are right. Three learntimes of 30 s make 90 s, which shows as 1.5m.
        waitUntil("the score", () -> "3".equals(text(screen.findViewById(R.id.tvQuestionTotalCount))));
        assertEquals("2", text(screen.findViewById(R.id.tvQuestionCorrectCount)));
        assertEquals("1.5m", text(screen.findViewById(R.id.tvLearningTime)));

        // No such app is installed under Robolectric, so the share tap only raises this toast.
        assertEquals("The app is not installed.", toastOf(() -> tap(screen.findViewById(R.id.ivFacebook))));

        // Registering only now leaves out any event posted before the tap.
        EventBus.getDefault().register(this);
        tap(screen.findViewById(R.id.btnContinue));
        // One tap on Continue posts one event, for position 1, and finishes the screen.
        assertEquals(java.util.Collections.singletonList(1), nextSteps);
        assertTrue(screen.isFinishing());
        EventBus.getDefault().unregister(this);
    }

    private void sendLog(String log) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "/user/sendlearnlog").openConnection();
        // setDoOutput makes the connection send a request body, which HttpURLConnection does as a
        // POST.
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("user_id=1001&log=" + URLEncoder.encode(log, "UTF-8")).getBytes("UTF-8"));
        }
        // getResponseCode blocks until the server replies, so the log has been handled before the
        // score screen asks for it.
        assertEquals(200, post.getResponseCode());
    }
}
