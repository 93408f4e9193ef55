/*
 * Opens the entry screen of step 2012 through downloaded and starts its "Listen and choose" card.
 * It answers the card's five pages through onPage, checking the option frames and the continue
 * button. It then waits for the frame to finish and checks the server's score and that the entry
 * pager moved to the next card.
 */
package com.meldelin.ui.learn.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldelin.R;
import com.meldelin.ui.learn.PracticeTestCase;

import org.junit.Test;

/** Listening practice of lesson 201 (step 2012): cards, questions of each type, the learn log. */
public class ListeningPracticeTest extends PracticeTestCase {

    /**
     * Held so option can reach the frame's pager.
     */
    private ListeningPracticeFrameActivity frame;

    @Test
    public void aCardsQuestionsAreMarkedAndTheirLogReachesTheServer() throws Exception {
        EnterListeningActivity enter = open(downloaded(EnterListeningActivity.class, 2012, 1), EnterListeningActivity.class);
        startCard(enter, "Listen and choose");
        frame = open(nextStarted(), ListeningPracticeFrameActivity.class);
        View next = frame.findViewById(R.id.btnContinue);

        View wrong = option(0, "在这儿吗");
        tap(wrong);
        // A wrong option gets the wrong frame and leaves Continue disabled; the right one below
        // gets the correct frame and enables it.
        assertEquals(R.drawable.bg_option_text_wrong_frame, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertFalse(next.isEnabled());
        View right = option(0, "在那儿");
        tap(right);
        assertEquals(R.drawable.bg_option_text_correct_frame, shadowOf(right.getBackground()).getCreatedFromResId());
        assertTrue(next.isEnabled());
        tap(next);
        tap(option(1, "借书"));
        tap(next);
        tap(option(2, "书"));
        tap(next);
        tap(option(3, "图书馆"));
        tap(option(3, "食堂"));
        // Page 3 takes two options and its button reads Check. The button is tapped twice: once to
        // check and once to move on.
        assertEquals("Check", text(next));
        tap(next);
        tap(next);
        tap(option(4, "看书"));
        tap(next);

        waitUntil("the log", frame::isFinishing);
        // The 28 characters cover exactly {"totalnum":5,"correctnum":4: five pages, four counted
        // correct.
        assertEquals("{\"totalnum\":5,\"correctnum\":4", score(2012).substring(0, 28));
        ViewPager cards = enter.findViewById(R.id.vpPracticeEntry);
        waitUntil("the next card", () -> cards.getCurrentItem() == 1);
    }

    private View option(int page, String text) throws InterruptedException {
        return onPage(frame.findViewById(R.id.vpContainer), page, text);
    }
}
