/*
 * Walks phone sign-up from the login page to the home screen. An already registered number is
 * refused, and a new number gets a code that the stub server reports. A wrong code is refused,
 * then the password page and the profile page finish with the user logged in. The number is edited
 * after the code is verified, to check that the number passed on is the one the code was sent to.
 * Each step's activity is built from the intent the previous step started, so the steps must run
 * in this order.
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

import org.junit.Test;

/**
 * Signing up with a phone number: the code the server keeps for it, the password twice, the
 * profile, then home logged in.
 */
public class PhoneSignUpTest extends AccountTestCase {

    @Test
    public void phoneSignUpEndsOnHomeLoggedIn() throws Exception {
        HomeActivity home = openHome();
        NewLoginActivity login = open(tapMeThenAvatar(home), NewLoginActivity.class);
        tap(viewOf(login, PhoneLoginFragment.class, R.id.tv_sign_up));
        SignUpActivity signUp = open(nextStarted(), SignUpActivity.class);
        View number = viewOf(signUp, PhoneNumberFragment.class, R.id.et_phone_number);
        View send = viewOf(signUp, PhoneNumberFragment.class, R.id.btn_send_code);

        type(number, "5550001002");
        // This number belongs to an existing account in the server's data.
        assertEquals("The account has been registered.", toastOf(() -> tap(send)));

        type(number, "5550007001");
        tap(send);
        // The hint fills in once the send request has answered, so a non-empty hint marks the code
        // as sent.
        waitUntil("the code sent", () -> !text(viewOf(signUp, PhoneNumberFragment.class, R.id.tv_verification_hint)).isEmpty());
        // The server keys the codes it sent by the full number: country code 1 followed by the
        // number typed.
        String code = server.sentCode("15550007001");
        View verification = viewOf(signUp, PhoneNumberFragment.class, R.id.et_verification);
        View next = viewOf(signUp, PhoneNumberFragment.class, R.id.btn_next);
        // Types a code that is sure to differ from the real one: 111111 when the real one is
        // 000000, otherwise 000000.
        type(verification, code.equals("000000") ? "111111" : "000000");
        assertEquals("Incorrect verification code", toastOf(() -> tap(next)));
        type(verification, code);
        // The number edited after the code was sent is not the one that the code verified.
        type(number, "5550007009");
        tap(next);

        PasswordSettingActivity password = open(nextStarted(), PasswordSettingActivity.class);
        // The password page receives the verified number, not the edited one typed last.
        assertEquals("5550007001", password.getIntent().getStringExtra("BOUND_ACCOUNT"));
        assertEquals("Sign up", text(password.findViewById(R.id.tv_title)));
        type(password.findViewById(R.id.et_new_password), "abc12345");
        type(password.findViewById(R.id.et_confirm_password), "abc12346");
        assertEquals("The two passwords do not match.", toastOf(() -> tap(password.findViewById(R.id.btnNext))));
        type(password.findViewById(R.id.et_confirm_password), "abc12345");
        // Matching passwords move on to the profile page.
        tap(password.findViewById(R.id.btnNext));

        FillProfileActivity profile = open(nextStarted(), FillProfileActivity.class);
        // Reaching the profile page closes the password, sign-up and login screens, and the user
        // is already logged in before the profile is filled.
        assertTrue(password.isFinishing());
        assertTrue(signUp.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(App.isLogin());
        type(profile.findViewById(R.id.etName), "Walker Wu");
        tap(profile.findViewById(R.id.rbTeacher));
        type(profile.findViewById(R.id.etInvitationCode), "INV1001");
        tap(profile.findViewById(R.id.tv_right));
        waitUntil("the profile sent", profile::isFinishing);

        waitUntil("the new user on the Me tab", () -> "Walker Wu".equals(text(home.findViewById(R.id.tvNick))));
        // Choosing the teacher role shows the teacher's invite label on the Me tab.
        assertEquals("Invite students", text(home.findViewById(R.id.tvInvite)));
        assertFalse(home.isFinishing());
    }
}
