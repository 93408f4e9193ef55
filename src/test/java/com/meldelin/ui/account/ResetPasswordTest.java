/*
 * Resets account 1003's password, starting from the login screen's forgotten-password link and
 * going through the phone-number page and the password page. A password made of one kind of
 * character is refused before the accepted one is set. The test then checks that the old password
 * is refused and the new one logs in. The After method restores the account on the server so the
 * changed password does not reach other tests that use 1003.
 */
package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.account.fragment.PhoneLoginFragment;
import com.meldelin.ui.account.fragment.PhoneNumberFragment;
import com.meldelin.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;

/** A forgotten password reset by phone (account 1003): the new one logs in, the old one no more. */
public class ResetPasswordTest extends AccountTestCase {

    /** Account 1003 gets its password back for the tests after. */
    @After
    public void resetAccount() {
        // The reset changed the password stored on the server; without this, later tests would
        // fail to log in with the old one.
        server.resetUser(1003);
    }

    @Test
    public void resetByPhoneReplacesThePassword() throws Exception {
        HomeActivity home = openHome();
        NewLoginActivity login = open(tapMeThenAvatar(home), NewLoginActivity.class);
        tap(viewOf(login, PhoneLoginFragment.class, R.id.tv_forget_password));
        ResetPasswordActivity reset = open(nextStarted(), ResetPasswordActivity.class);
        assertEquals("Reset Password", text(reset.findViewById(R.id.tv_title)));

        type(viewOf(reset, PhoneNumberFragment.class, R.id.et_phone_number), "5550001003");
        tap(viewOf(reset, PhoneNumberFragment.class, R.id.btn_send_code));
        // The hint fills in only after the code has been sent, so this waits for it.
        waitUntil("the code sent", () -> !text(viewOf(reset, PhoneNumberFragment.class, R.id.tv_verification_hint)).isEmpty());
        // The code is read from the server under the number with country code 1 in front.
        type(viewOf(reset, PhoneNumberFragment.class, R.id.et_verification), server.sentCode("15550001003"));
        tap(viewOf(reset, PhoneNumberFragment.class, R.id.btn_next));

        PasswordSettingActivity password = open(nextStarted(), PasswordSettingActivity.class);
        assertEquals("Reset Password", text(password.findViewById(R.id.tv_title)));
        View next = password.findViewById(R.id.btnNext);
        type(password.findViewById(R.id.et_new_password), "abcdefgh");
        type(password.findViewById(R.id.et_confirm_password), "abcdefgh");
        // Eight lower-case letters are only one kind of character, so the rule refuses them.
        assertEquals("Passwords should mix at least two kinds of characters: lower case, upper case, digits, symbols.",
                toastOf(() -> tap(next)));
        type(password.findViewById(R.id.et_new_password), "reader4567");
        type(password.findViewById(R.id.et_confirm_password), "reader4567");
        tap(next);
        // The password page finishes only once the server has answered the reset.
        waitUntil("the reset", password::isFinishing);
        assertTrue(reset.isFinishing());
        // Both reset screens close, and the login screen they were opened from stays open for the
        // next login.
        assertFalse(login.isFinishing());

        type(viewOf(login, PhoneLoginFragment.class, R.id.et_phone_number), "5550001003");
        type(viewOf(login, PhoneLoginFragment.class, R.id.et_pwd), "reader123");
        assertEquals("Incorrect password, please try again.",
                toastOf(() -> tap(viewOf(login, PhoneLoginFragment.class, R.id.btn_login))));
        logInWithPhone(login, "5550001003", "reader4567");
        assertEquals(1003, App.userId);
    }
}
