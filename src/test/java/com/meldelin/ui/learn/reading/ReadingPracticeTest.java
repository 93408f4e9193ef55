/*
 * Opens the entry screen of step 2014 through downloaded and starts the "Read and choose" card. It
 * answers the card's two pages, first wrong and then right on page 0, and opens the stem picture
 * large. It checks the server's score of two questions, one correct, and that the entry pager
 * moved on. Then it starts the "Read the dialogue" card and checks an option's loaded picture, and
 * that choosing the option enables Continue.
 */
package com.meldelin.ui.learn.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.meldelin.R;
import com.meldelin.ui.learn.BigPictureActivity;
import com.meldelin.ui.learn.PracticeTestCase;

import org.junit.Test;

/** Reading practice of lesson 201 (step 2014): a card's questions, the big picture, the learn log. */
public class ReadingPracticeTest extends PracticeTestCase {

    @Test
    public void aCardsQuestionsAreMarkedAPictureOpensLargeAndTheLogReachesTheServer() throws Exception {
        EnterReadingActivity enter = open(downloaded(EnterReadingActivity.class, 2014, 3), EnterReadingActivity.class);
        startCard(enter, "Read and choose");
        ReadingPracticeFrameActivity frame = open(nextStarted(), ReadingPracticeFrameActivity.class);
        ViewPager pages = frame.findViewById(R.id.vpContainer);
        View next = frame.findViewById(R.id.btnContinue);

        View wrong = onPage(pages, 0, "I'm reading at home.");
        tap(wrong);
        assertEquals(R.drawable.bg_option_text_wrong_frame, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertFalse(next.isEnabled());
        // The second option tapped on page 0 must enable Continue after the wrong first tap.
        tap(onPage(pages, 0, "I'm going to the library to borrow books."));
        assertTrue(next.isEnabled());
        // The stem image is found from the root of the view that shows the Chinese stem text, not
        // from the option.
        tap(onPage(pages, 0, "我去图书馆借书。").getRootView().findViewById(R.id.ivStemImage));
        // Builds the BigPictureActivity the tap started; nextStarted also consumes that intent
        // before the pages go on.
        open(nextStarted(), BigPictureActivity.class);
        tap(next);
        tap(onPage(pages, 1, "Please be quiet"));
        tap(next);

        waitUntil("the log", frame::isFinishing);
        // As in listening, the first 28 characters hold both counts: here two questions, one
        // correct.
        assertEquals("{\"totalnum\":2,\"correctnum\":1", score(2014).substring(0, 28));
        ViewPager cards = enter.findViewById(R.id.vpPracticeEntry);
        waitUntil("the next card", () -> cards.getCurrentItem() == 1);

        // Card 2: options by their word and picture.
        startCard(enter, "Read the dialogue");
        ReadingPracticeFrameActivity dialogue = open(nextStarted(), ReadingPracticeFrameActivity.class);
        View option = onPage(dialogue.findViewById(R.id.vpContainer), 0, "还书");
        ImageView picture = option.findViewById(R.id.ivOption1);
        // The image loads asynchronously, so the test waits until the view holds a bitmap.
        waitUntil("the picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        // Compares the bitmap's top-left pixel with an exact ARGB value, so a different image
        // fails.
        assertEquals(0xffe53935, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
        tap(option);
        assertTrue(dialogue.findViewById(R.id.btnContinue).isEnabled());
    }
}
