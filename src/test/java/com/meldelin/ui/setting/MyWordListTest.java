/*
 * Checks the word list reached from the Me tab against server data. Words are added for user 1001
 * through the server's API before login. The list must then show them, play a tapped word's audio
 * and drop a word when its star is tapped. restore resets the user's learning data after each
 * test, so the added words do not carry over into other tests.
 */
package com.meldelin.ui.setting;

import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.toastText;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static com.meldelin.ui.account.MeTabSteps.withText;
import static com.meldelin.ui.resource.ResourceSteps.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ServedMedia;
import com.meldelin.TestServer;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.ui.account.NewLoginActivity;

import org.junit.After;
import org.junit.Test;

/** Me tab, my word list: the words user 1001 collected, as the server keeps them. */
public class MyWordListTest extends AppTestCase {

    @After
    public void restore() {
        MeTabSteps.closeScreens();
        TestServer.start().resetLearning(1001);
    }

    @Test
    public void theCollectedWordsPlayAndTheStarRemovesOne() throws Exception {
        // Both words are seeded before the screen opens, so its first load already contains them.
        call("/words_user/add_words", "user_id=1001&word_id=20105&type=1");
        call("/words_user/add_words", "user_id=1001&word_id=20102&type=1");
        loggedIn(1001, "5550001001");
        MyWordListActivity words = tapToOpen(startOnMeTab().findViewById(R.id.rlMyWordList), MyWordListActivity.class);
        ListView list = words.findViewById(R.id.lv_basic);
        // Rows are looked up by text only after the adapter is set and idle has let them lay out.
        waitFor(() -> list.getAdapter() != null ? list : null);
        idle(100);
        View root = list.getRootView();
        assertNotNull(withText(root, "借"));
        assertNotNull(withText(root, "杂志"));

        // Rows: J, 借, Z, 杂志
        list.performItemClick(null, 1, 0);
        idle(200);
        // The expected audio URL is the server's base URL plus the word id under /audio/words.
        assertEquals(TestServer.start().getBaseUrl() + "/audio/words/20102.wav", ServedMedia.lastPlayed());

        // Child 1 is the 借 row from the layout above; its star removes that word from both the
        // screen and the server while 杂志 stays.
        list.getChildAt(1).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> toastText().equals("The word was removed form my word list") ? true : null);
        idle(100);
        assertNull(withText(root, "借"));
        assertNotNull(withText(root, "杂志"));
        // type=1 selects the same list the words were added to, and the single remaining entry
        // matches the screen.
        assertEquals(1, call("/words_user/words_list", "user_id=1001&type=1").getAsJsonArray().size());
    }

    @Test
    public void loggedOutTheRowLeadsToTheLogin() throws Exception {
        // Without loggedIn, the row starts the login screen instead of the list; nextStarted
        // yields the Intent that was fired.
        startOnMeTab().findViewById(R.id.rlMyWordList).performClick();
        Intent started = waitFor(MeTabSteps::nextStarted);
        assertEquals(NewLoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
