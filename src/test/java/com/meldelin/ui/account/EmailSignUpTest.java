/*
 * Signs a new user up by email from the login screen. The path runs through the code request, the
 * password page and the profile page, and ends on home's Me tab logged in. Each step is first
 * checked against a refusal: an address already registered, a password that is too short, an
 * unknown invitation code. It then passes with valid input, each new screen built from the intent
 * the previous one started.
 */
package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.account.fragment.EmailFragment;
import com.meldelin.ui.account.fragment.PhoneLoginFragment;
import com.meldelin.ui.home.HomeActivity;

import org.junit.Test;

/** Signing up with an email address, on the sign-up screen's email page. */
public class EmailSignUpTest extends AccountTestCase {

    @Test
    public void emailSignUpEndsOnHomeLoggedIn() throws Exception {
        HomeActivity home = openHome();
        NewLoginActivity login = open(tapMeThenAvatar(home), NewLoginActivity.class);
        tap(viewOf(login, PhoneLoginFragment.class, R.id.tv_sign_up));
        SignUpActivity signUp = open(nextStarted(), SignUpActivity.class);
        tap(withText(signUp.findViewById(R.id.tl_tab_bar), "Email"));
        View email = viewOf(signUp, EmailFragment.class, R.id.et_email);
        View send = viewOf(signUp, EmailFragment.class, R.id.btn_send_code);

        type(email, "student@example.com");
        // The server answers this address as already registered, so no code is sent.
        assertEquals("The account has been registered.", toastOf(() -> tap(send)));

        type(email, "walker@example.com");
        tap(send);
        // The hint fills only once the server has answered, so the code can be read back with
        // sentCode after it.
        waitUntil("the code sent", () -> !text(viewOf(signUp, EmailFragment.class, R.id.tv_verification_hint)).isEmpty());
        type(viewOf(signUp, EmailFragment.class, R.id.et_verification), server.sentCode("walker@example.com"));
        tap(viewOf(signUp, EmailFragment.class, R.id.btn_next));

        PasswordSettingActivity password = open(nextStarted(), PasswordSettingActivity.class);
        type(password.findViewById(R.id.et_new_password), "abc1234");
        type(password.findViewById(R.id.et_confirm_password), "abc1234");
        // abc1234 has 7 characters, one short of the 8 the toast asks for; abc12345 has 8 and
        // passes.
        assertEquals("Passwords should contain 8 to 14 characters.", toastOf(() -> tap(password.findViewById(R.id.btnNext))));
        type(password.findViewById(R.id.et_new_password), "abc12345");
        type(password.findViewById(R.id.et_confirm_password), "abc12345");
        tap(password.findViewById(R.id.btnNext));

        FillProfileActivity profile = open(nextStarted(), FillProfileActivity.class);
        // The sign-up screen is finishing by the time the profile page starts, and account type 2,
        // as for an email login, is already set.
        assertTrue(signUp.isFinishing());
        assertEquals(2, App.accountType);
        type(profile.findViewById(R.id.etName), "Walker Mail");
        type(profile.findViewById(R.id.etInvitationCode), "NOPE99");
        assertEquals("Invalid code. Please check it and try again.",
                toastOf(() -> tap(profile.findViewById(R.id.tv_right))));
        // An empty invitation code is accepted where NOPE99 was refused.
        type(profile.findViewById(R.id.etInvitationCode), "");
        tap(profile.findViewById(R.id.tv_right));
        waitUntil("the profile sent", profile::isFinishing);

        waitUntil("the new user on the Me tab", () -> "Walker Mail".equals(text(home.findViewById(R.id.tvNick))));
        // The new user's Me tab shows the invite row's text.
        assertEquals("Invite friends", text(home.findViewById(R.id.tvInvite)));
    }
}
