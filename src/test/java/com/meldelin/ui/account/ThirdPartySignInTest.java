package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.account.fragment.PhoneLoginFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing in with WeChat, Facebook, Twitter (UMeng, whose stand-in finds no app) or Google (no
 * Play services here): each refuses, the app says so and stays on the login screen.
 */
public class ThirdPartySignInTest extends AccountTestCase {

    @Test
    public void eachSignInServiceRefusesAndTheAppSaysSo() throws Exception {
        NewLoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class), NewLoginActivity.class);

        for (int button : new int[]{R.id.ib_wechat, R.id.ib_facebook, R.id.ib_twitter}) {
            assertEquals("The app is not installed.", toastOf(() -> tap(viewOf(login, PhoneLoginFragment.class, button))));
        }
        assertEquals("Google services are not available on this device.",
                toastOf(() -> tap(viewOf(login, PhoneLoginFragment.class, R.id.ib_google))));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(App.isLogin());
    }
}
