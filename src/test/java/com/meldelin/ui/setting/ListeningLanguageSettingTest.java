/*
 * Walks the listening-language screen under Settings and checks that the last switch still on
 * cannot be turned off, and that choices survive reopening the screen. Switches are toggled both
 * through their rows (rl ids) and directly (switch ids). The private on helper reads each
 * SwitchButton's status.
 */
package com.meldelin.ui.setting;

import static com.meldelin.ui.account.MeTabSteps.open;
import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.shownDialog;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.ui.widget.LogoutDialog;
import com.meldelin.ui.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Me → Settings → listening languages: pinyin, Chinese, English; one must stay on. */
public class ListeningLanguageSettingTest extends AppTestCase {

    @Before
    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void eachSwitchIsKeptAndTheLastOneCannotBeSwitchedOff() throws Exception {
        loggedIn(1001, "5550001001");
        SettingActivity settings = tapToOpen(startOnMeTab().findViewById(R.id.rlSettings), SettingActivity.class);
        ListeningLanguageSettingActivity languages = tapToOpen(settings.findViewById(R.id.rlListeningLanguage), ListeningLanguageSettingActivity.class);
        // A fresh login starts with all three switches on.
        assertTrue(on(languages, R.id.switchPinyin) && on(languages, R.id.switchChinese) && on(languages, R.id.switchEnglish));

        // Turning off two of the three is allowed without any dialog, whether the row or the
        // switch itself is clicked.
        languages.findViewById(R.id.rlPinyin).performClick();
        languages.findViewById(R.id.switchChinese).performClick();
        assertNull(shownDialog());
        assertFalse(on(languages, R.id.switchPinyin));
        assertFalse(on(languages, R.id.switchChinese));

        // English is now the only one on, so tapping it raises a LogoutDialog with the warning
        // instead of switching it off; btn_exit then dismisses the dialog.
        languages.findViewById(R.id.rlEnglish).performClick();
        Dialog warning = shownDialog();
        assertTrue(warning instanceof LogoutDialog);
        assertEquals("Please keep at least one language selected.", ((TextView) warning.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(on(languages, R.id.switchEnglish));
        warning.findViewById(R.id.btn_exit).performClick();
        assertFalse(warning.isShowing());

        // Chinese goes back on first, after which English may go off, leaving pinyin off, Chinese
        // on and English off.
        languages.findViewById(R.id.rlChinese).performClick();
        languages.findViewById(R.id.rlEnglish).performClick();
        assertFalse(on(languages, R.id.switchEnglish));

        // A new activity instance built from a plain Intent must read back those three states,
        // showing they were stored outside the first screen.
        ListeningLanguageSettingActivity reopened = open(ListeningLanguageSettingActivity.class,
                new Intent(settings, ListeningLanguageSettingActivity.class));
        assertFalse(on(reopened, R.id.switchPinyin));
        assertTrue(on(reopened, R.id.switchChinese));
        assertFalse(on(reopened, R.id.switchEnglish));
    }

    /**
     * The cast means the id must name the switch view, not its row.
     */
    private static boolean on(ListeningLanguageSettingActivity activity, int id) {
        return ((SwitchButton) activity.findViewById(id)).getSwitchStatus();
    }
}
