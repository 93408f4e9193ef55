/*
 * Starts the login screen directly, follows its sign-up link, and taps the terms link and the
 * privacy link on the phone-number page. Each tap must open the same web page activity, with its
 * own title and its own address loaded into the web view. The sign-up activity still takes taps
 * after the first link, so the second tap is made on it without going back.
 */
package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.meldelin.R;
import com.meldelin.ui.account.fragment.PhoneLoginFragment;
import com.meldelin.ui.account.fragment.PhoneNumberFragment;
import com.meldelin.ui.setting.TermsPolicyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

/** The terms of use and the privacy policy, opened from the sign-up page. */
public class TermsPolicyTest extends AccountTestCase {

    @Test
    public void signUpPageOpensTheTermsAndThePrivacyPolicy() throws Exception {
        NewLoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class), NewLoginActivity.class);
        tap(viewOf(login, PhoneLoginFragment.class, R.id.tv_sign_up));
        SignUpActivity signUp = open(nextStarted(), SignUpActivity.class);

        tap(viewOf(signUp, PhoneNumberFragment.class, R.id.tv_terms));
        TermsPolicyActivity terms = open(nextStarted(), TermsPolicyActivity.class);
        assertEquals("Terms of use", text(terms.findViewById(R.id.tv_title)));
        // Robolectric's WebView shadow records the last URL given to the view, which stands for
        // the page it would show.
        assertEquals("https://m.lingo.example/agreement/terms.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        tap(viewOf(signUp, PhoneNumberFragment.class, R.id.tv_policy));
        TermsPolicyActivity policy = open(nextStarted(), TermsPolicyActivity.class);
        assertEquals("Privacy policy", text(policy.findViewById(R.id.tv_title)));
        assertEquals("https://m.lingo.example/agreement/privacy.html",
                shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
