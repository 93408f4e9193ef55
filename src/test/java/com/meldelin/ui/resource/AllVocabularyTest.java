/*
 * Tests of the learned-words list: a learn log is posted to the server for user 1001's lesson 201
 * as another client would post it, then the Resource tab's learned-words screen is opened. Rows
 * are read through the sectioned adapter as letter headers and words, the index bar is touched at
 * a computed height, and the star's effect is checked through the server's word list. After each
 * test the screens are closed and the user's learning is reset.
 */
package com.meldelin.ui.resource;

import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.toastText;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static com.meldelin.ui.resource.ResourceSteps.call;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ServedMedia;
import com.meldelin.TestServer;
import com.meldelin.adapter.SectionedBaseAdapter;
import com.meldelin.global.CommonConstant;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resource tab, all learned words: the words of the lessons user 1001 has begun (the server's
 * learn logs), basic and supplementary, by first letter.
 */
public class AllVocabularyTest extends AppTestCase {

    @After
    public void restore() {
        MeTabSteps.closeScreens();
        // Clears the learn log that the tests post, so lesson 201 does not count as begun in later
        // tests.
        TestServer.start().resetLearning(1001);
    }

    @Test
    public void learnedWordsByLetterTheIndexBarJumpsAndAWordPlays() throws Exception {
        // Lesson 201 begun (its words: basic 图书馆, 借, 书; supplementary 还, 杂志), lesson 202 not.
        call("/user/update_learn_logs", "user_id=1001&type=1&relations_id=201&status=15");
        AllVocabularyActivity words = openAllVocabulary();
        ListView basic = words.findViewById(R.id.lv_basic);
        waitFor(() -> basic.getAdapter() != null && basic.getAdapter().getCount() > 0 ? basic : null);
        // Each letter header comes right before its words, so row positions count the headers too:
        // T's header is position 4 and 书 is position 3.
        assertEquals(Arrays.asList("J", "借", "S", "书", "T", "图书馆"), rows(basic));

        // The bar's letter T selects T's header: row 4.
        View bar = words.findViewById(R.id.index_bar_base);
        // The bar's height is split evenly among the index letters; a letter is touched at the
        // middle of its slot, for example at y 35 for the letter at index 3 when each slot is 10
        // px high.
        float letterHeight = bar.getHeight() / (float) CommonConstant.indexLetters.length;
        touch(bar, Arrays.asList(CommonConstant.indexLetters).indexOf("T") * letterHeight + letterHeight / 2);
        idle(100);
        assertEquals(4, basic.getSelectedItemPosition());

        // Position 3 is 书; the assertion checks the URL the player last received for it.
        basic.performItemClick(null, 3, 0);
        idle(200);
        assertEquals(TestServer.start().getBaseUrl() + "/audio/words/20103.wav", ServedMedia.lastPlayed());

        // tv_suppl switches the screen to the supplementary list.
        words.findViewById(R.id.tv_suppl).performClick();
        ListView suppl = words.findViewById(R.id.lv_suppl);
        assertEquals(View.VISIBLE, suppl.getVisibility());
        assertEquals(Arrays.asList("H", "还", "Z", "杂志"), rows(suppl));
    }

    @Test
    public void theStarCollectsAWordAndTakesItBack() throws Exception {
        call("/user/update_learn_logs", "user_id=1001&type=1&relations_id=201&status=15");
        AllVocabularyActivity words = openAllVocabulary();
        ListView basic = words.findViewById(R.id.lv_basic);
        waitFor(() -> basic.getAdapter() != null && basic.getAdapter().getCount() > 0 ? basic : null);

        // Child 0 is the J header, so child 1 is 借, the first word, whose id is 20102.
        View star = basic.getChildAt(1).findViewById(R.id.iv_collect);
        star.performClick();
        // The supplier yields true only when the toast matches, and null otherwise, so the wait
        // goes on until the app has reported the change.
        waitFor(() -> toastText().equals("The word was added into my word list") ? true : null);
        assertEquals("20102", collected().get(0));

        // The star is looked up again on the same row and tapped a second time, which takes the
        // word back out of the list.
        basic.getChildAt(1).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> toastText().equals("The word was removed form my word list") ? true : null);
        assertEquals(0, collected().size());

        // The supplementary list too (还), its letter header pinned above it.
        words.findViewById(R.id.tv_suppl).performClick();
        ListView suppl = words.findViewById(R.id.lv_suppl);
        // The wait needs more than one child, the H header and at least 还, before child 1 (还, id
        // 20104) is tapped.
        waitFor(() -> suppl.getChildCount() > 1 ? suppl : null).getChildAt(1).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> toastText().equals("The word was added into my word list") ? true : null);
        assertEquals("20104", collected().get(0));
        suppl.getChildAt(1).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> toastText().equals("The word was removed form my word list") ? true : null);
        assertEquals(0, collected().size());
    }

    private static AllVocabularyActivity openAllVocabulary() throws InterruptedException {
        loggedIn(1001, "5550001001");
        HomeActivity home = startOnMeTab();
        ((ViewGroup) home.findViewById(R.id.tab_bottom)).getChildAt(1).performClick();
        idle(300);
        return tapToOpen(home.findViewById(R.id.rlLearnedWords), AllVocabularyActivity.class);
    }

    /** The ids of the words user 1001 has collected, by the server's word list. */
    private static List<String> collected() throws Exception {
        List<String> ids = new ArrayList<>();
        // The server's data is an array of word objects, and only each one's id is kept, as a
        // string.
        call("/words_user/words_list", "user_id=1001&type=1").getAsJsonArray().forEach(word -> ids.add(word.getAsJsonObject().get("id").getAsString()));
        return ids;
    }

    /** Each row's first text: a section's letter, a word's characters. */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no view to reuse, and the adapter tells header rows
            // from word rows, so a header is read from tv_first_letter and a word from tv_chinese.
            View row = adapter.getView(i, null, list);
            SectionedBaseAdapter sections = (SectionedBaseAdapter) adapter;
            rows.add(((TextView) row.findViewById(sections.isSectionHeader(i) ? R.id.tv_first_letter : R.id.tv_chinese)).getText().toString());
        }
        return rows;
    }

    private static void touch(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 px from the bar's left edge at the given height; there is no idle
        // here, so the caller idles before checking.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
    }
}
