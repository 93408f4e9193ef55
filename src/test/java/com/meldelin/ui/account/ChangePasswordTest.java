/*
 * Drives the change-password screen as user 1001, stored as logged in by phone and reached from
 * the Me tab through MeTabSteps. It then checks on the login screen which password the server now
 * accepts. Each attempt clears the toast record, fills the fields, taps and idles the main looper
 * with real sleeps so the server can answer. waitFor then polls the latest toast text or the login
 * flag. Screens are closed and user 1001 is reset on the server before and after each test, so the
 * changed password stays inside this test.
 */
package com.meldelin.ui.account;

import static com.meldelin.ui.account.MeTabSteps.open;
import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.toastText;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Me → Settings → change password, then the login screen. */
public class ChangePasswordTest extends AppTestCase {

    /**
     * Running the same cleanup before as well as after means a test starts clean even when an
     * earlier test left screens open or user 1001 changed.
     */
    @Before
    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndAfterwardsOnlyTheNewOneLogsIn() throws Exception {
        // Writes the prefs a phone login leaves, so the app starts logged in without a login
        // request.
        loggedIn(1001, "5550001001");
        HomeActivity home = startOnMeTab();
        SettingActivity settings = tapToOpen(home.findViewById(R.id.rlSettings), SettingActivity.class);
        ChangePasswordActivity change = tapToOpen(settings.findViewById(R.id.rlChangePassword), ChangePasswordActivity.class);

        // The server refuses a wrong old password with this toast, and the password stays
        // student123.
        changePassword(change, "wrong1234", "newpass99");
        waitFor(() -> toastText().equals("The current password is incorrect."));

        changePassword(change, "student123", "newpass99");
        waitFor(() -> toastText().equals("Password changed"));

        // Marking the app logged out first lets App.isLogin show whether each following login
        // attempt succeeded.
        App.setLogin(false);
        NewLoginActivity login = open(NewLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class));
        logIn(login, "student123");
        // The old password now fails with the server's toast and leaves the app logged out, so
        // only newpass99 remains valid.
        waitFor(() -> toastText().equals("Incorrect password, please try again."));
        assertFalse(App.isLogin());
        logIn(login, "newpass99");
        waitFor(App::isLogin);
        assertEquals(1001, App.userId);
    }

    private static void changePassword(ChangePasswordActivity change, String old, String neu) throws InterruptedException {
        // Resetting ShadowToast makes toastText see only this attempt's toast, so a toast left by
        // the previous step cannot satisfy the caller's waitFor.
        ShadowToast.reset();
        ((EditText) change.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(neu);
        change.findViewById(R.id.btn_confirm).performClick();
        // Two 50 ms rounds let the request start; the caller's waitFor covers the answer.
        idle(100);
    }

    private static void logIn(NewLoginActivity login, String password) throws InterruptedException {
        // Same reset as in changePassword, so an earlier login toast cannot match.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("5550001001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle(100);
    }
}
