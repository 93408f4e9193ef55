/*
 * Test of writing step 2015 through its entry screen's two cards, a sentence written about a
 * picture and then a word-order card. Each card starts a WritingPracticeFrameActivity, where an
 * answer is typed and the answers arrive; one tap on continue checks the answer and a second
 * leaves and logs it, and the entry pager then moves on. At the end the server's score for the
 * step and the score screen started next are checked.
 */
package com.meldelin.ui.learn.writing;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldelin.R;
import com.meldelin.ui.learn.PracticeCompletedScoreActivity;
import com.meldelin.ui.learn.PracticeTestCase;

import org.junit.Test;

/** Writing practice of lesson 201 (step 2015): a sentence from a picture, word order, then the score. */
public class WritingPracticeTest extends PracticeTestCase {

    @Test
    public void bothCardsAreCheckedAndTheLastLeadsToTheScore() throws Exception {
        EnterWritingActivity enter = open(downloaded(EnterWritingActivity.class, 2015, 4), EnterWritingActivity.class);
        startCard(enter, "Write about the picture");
        WritingPracticeFrameActivity frame = open(nextStarted(), WritingPracticeFrameActivity.class);
        ViewPager pages = frame.findViewById(R.id.vpOptions);
        View next = frame.findViewById(R.id.btnContinue);
        View edit = pageView(pages, 0, "Write a sentence about the picture.").findViewById(R.id.etEdit);
        type(edit, "她在图书馆看书。");
        answersArrived();
        // The first tap checks the typed sentence and relabels the button Continue; the second tap
        // leaves, and the frame finishes once the log is written.
        tap(next);
        assertEquals("Continue", text(next));
        tap(next);
        waitUntil("the log", frame::isFinishing);

        ViewPager cards = enter.findViewById(R.id.vpPracticeEntry);
        // The entry pager moves to the second card only after the first frame has closed.
        waitUntil("the next card", () -> cards.getCurrentItem() == 1);
        startCard(enter, "Put the words in order");
        frame = open(nextStarted(), WritingPracticeFrameActivity.class);
        ViewPager pages2 = frame.findViewById(R.id.vpOptions);
        View page2 = pageView(pages2, 0, "Put the words in order.");
        View edit2 = page2.findViewById(R.id.etEdit);
        type(edit2, "你好");
        answersArrived();
        tap(frame.findViewById(R.id.btnContinue));
        // After the check, the page shows the example answer under a label, on a line of its own.
        assertEquals("Example Answer\n我想借书。", text(page2.findViewById(R.id.tvResult)));
        tap(frame.findViewById(R.id.btnContinue));
        waitUntil("the log", frame::isFinishing);

        // The first 28 characters cover totalnum and correctnum exactly, so one of the two cards
        // is counted correct, and the fields after them are not compared.
        assertEquals("{\"totalnum\":2,\"correctnum\":1", score(2015).substring(0, 28));
        assertEquals(PracticeCompletedScoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
