/*
 * Test of the learned-grammar list: user 1001 logs in, the Resource tab is opened through the
 * bottom bar, and its grammar entry opens AllGrammarActivity. The list shows titles only; an
 * example appears after its point is tapped. Screens are closed after the test.
 */
package com.meldelin.ui.resource;

import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.tappable;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static com.meldelin.ui.account.MeTabSteps.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;

/** Resource tab, all learned grammar: the server's grammar points by title, each opening its examples. */
public class AllGrammarTest extends AppTestCase {

    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void grammarByTitleAndAPointOpensItsExamples() throws Exception {
        loggedIn(1001, "5550001001");
        HomeActivity home = startOnMeTab();
        ((ViewGroup) home.findViewById(R.id.tab_bottom)).getChildAt(1).performClick();
        idle(300);
        AllGrammarActivity grammar = tapToOpen(home.findViewById(R.id.rlLearnedGrammar), AllGrammarActivity.class);
        ListView list = grammar.findViewById(R.id.lv_grammar);
        // The supplier returns null until the list has an adapter, so the wait ends only once the
        // server's grammar has loaded.
        waitFor(() -> list.getAdapter() != null ? list : null);
        View root = list.getRootView();
        assertNotNull(withText(root, "Places"));
        assertNotNull(withText(root, "想 + verb"));
        // The example is absent before the tap, so finding it afterwards shows that the tap on the
        // point opened it.
        assertNull(withText(root, "我想借书。"));

        tappable(root, "想 + verb").performClick();
        idle(300);
        assertNotNull(withText(root, "我想借书。"));
        assertNotNull(withText(root, "Subject + 想 + verb + object"));
    }
}
