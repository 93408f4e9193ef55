/*
 * Logs the teacher account in on the login screen's Email page, reached from home's Me tab. It
 * first tries an address the app refuses before any login happens, then a valid one, and checks
 * the session it stores.
 */
package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.account.fragment.EmailLoginFragment;
import com.meldelin.ui.home.HomeActivity;

import org.junit.Test;

/** Logging in with an email address on the login screen's second page. */
public class EmailLoginTest extends AccountTestCase {

    @Test
    public void emailLoginLogsTheTeacherIn() throws Exception {
        HomeActivity home = openHome();
        NewLoginActivity login = open(tapMeThenAvatar(home), NewLoginActivity.class);
        // The Email page is chosen by tapping the tab whose title reads Email.
        tap(withText(login.findViewById(R.id.tl_tab_bar), "Email"));

        type(viewOf(login, EmailLoginFragment.class, R.id.et_email_address), "teacher@example");
        type(viewOf(login, EmailLoginFragment.class, R.id.et_pwd), "teacher123");
        // This address is refused with a toast and the screen stays open, so no login was made.
        assertEquals("Invalid phone number/email address",
                toastOf(() -> tap(viewOf(login, EmailLoginFragment.class, R.id.btn_login))));
        assertFalse(login.isFinishing());

        type(viewOf(login, EmailLoginFragment.class, R.id.et_email_address), "teacher@example.com");
        tap(viewOf(login, EmailLoginFragment.class, R.id.btn_login));
        waitUntil("the login", login::isFinishing);
        assertTrue(App.isLogin());
        assertEquals(1002, App.userId);
        // Account type 2 is stored for this email login, where MeTabSteps.loggedIn writes 1 for a
        // phone login.
        assertEquals(2, App.sharedPreferences.getInt("ACCOUNT_TYPE", 0));
        waitUntil("the user on the Me tab", () -> "Teacher Two".equals(text(home.findViewById(R.id.tvNick))));
    }
}
