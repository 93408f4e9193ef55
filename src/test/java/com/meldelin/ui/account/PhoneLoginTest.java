/*
 * Drives the phone login page through a whole session. A country is chosen in the country list,
 * and a number that has no account under that code is refused with a toast. A wrong password is
 * refused next, then the right pair logs in, and the login survives a restart of the app.
 * chooseCountry hands the country list's result back to the login activity itself, so every
 * country change goes through it before the code field shows the new value.
 */
package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.account.fragment.PhoneLoginFragment;
import com.meldelin.ui.home.HomeActivity;

import org.junit.Test;

/** Logging in with a phone number from the Me tab, its country code chosen in the country list. */
public class PhoneLoginTest extends AccountTestCase {

    @Test
    public void phoneLoginShowsTheUserOnTheMeTabAndOutlastsARestart() throws Exception {
        HomeActivity home = openHome();
        // The avatar tap on the Me tab gives the intent that starts the login screen, and open
        // builds the activity from it.
        NewLoginActivity login = open(tapMeThenAvatar(home), NewLoginActivity.class);

        chooseCountry(login, "China");
        assertEquals("+86", text(viewOf(login, PhoneLoginFragment.class, R.id.tv_country_code)));
        type(viewOf(login, PhoneLoginFragment.class, R.id.et_phone_number), "5550001001");
        type(viewOf(login, PhoneLoginFragment.class, R.id.et_pwd), "student123");
        // 86 5550001001 is no one's number
        assertEquals("Account does not exist",
                toastOf(() -> tap(viewOf(login, PhoneLoginFragment.class, R.id.btn_login))));

        // Only the country changes and the number typed before stays, so under +1 the account is
        // found and the password is what fails.
        chooseCountry(login, "United States of America");
        assertEquals("+1", text(viewOf(login, PhoneLoginFragment.class, R.id.tv_country_code)));
        type(viewOf(login, PhoneLoginFragment.class, R.id.et_pwd), "student12");
        assertEquals("Incorrect password, please try again.",
                toastOf(() -> tap(viewOf(login, PhoneLoginFragment.class, R.id.btn_login))));
        // Neither refused attempt logged anyone in.
        assertFalse(App.isLogin());

        logInWithPhone(login, "5550001001", "student123");
        assertTrue(App.isLogin());
        // Home was opened before the login, so the Me tab has to refresh itself with the user's
        // nickname.
        waitUntil("the user on the Me tab", () -> "Student One".equals(text(home.findViewById(R.id.tvNick))));
        assertEquals("ID: 1001", text(home.findViewById(R.id.tvId)));

        // After the restart, the user and the id come back from what the login stored, with no new
        // login.
        restartApp();
        HomeActivity again = launchApp();
        showMeTab(again);
        waitUntil("the user on the Me tab", () -> "Student One".equals(text(again.findViewById(R.id.tvNick))));
        assertEquals(1001, App.userId);
    }

    /** Opens the country list from the phone page, taps the country, and hands the result back. */
    private void chooseCountry(NewLoginActivity login, String name) throws Exception {
        tap(viewOf(login, PhoneLoginFragment.class, R.id.rl_country_select));
        // The tap starts the country list for a result; this request is kept so the result can be
        // matched to it later.
        Intent request = nextStarted();
        CountrySelectActivity countries = open(request, CountrySelectActivity.class);
        RecyclerView list = countries.findViewById(R.id.rvCountry);
        waitUntil("the countries", () -> withText(list, name) != null);
        View row = withText(list, name);
        while (!row.isClickable()) row = (View) row.getParent();
        tap(row);
        // Tapping a row closes the list at once.
        assertTrue(countries.isFinishing());
        // Robolectric does not pass a finished activity's result back, so its code and intent are
        // delivered to the login activity here under the original request.
        shadowOf(login).receiveResult(request, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    }
}
