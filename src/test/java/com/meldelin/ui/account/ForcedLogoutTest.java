/*
 * Has the server answer user 1001's requests as logged in on another device, and follows the app
 * on two paths. On one, a request comes from the profile screen; on the other, the Course tab's
 * requests come after a restart. logoutDialogOn polls ShadowDialog until a showing LogoutDialog
 * belongs to the given screen. screenOf unwraps a dialog's context to find that screen.
 */
package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.widget.LogoutDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account logs in on another device: the next request is answered "logged in elsewhere", the
 * app shows LogoutDialog and its button leads back to the login screen, logged out.
 */
public class ForcedLogoutTest extends AccountTestCase {

    /** Account 1001 is no longer logged in elsewhere for the tests after, even after a failure. */
    @After
    public void resetAccount() {
        // Runs after every test, so a failed assertion cannot leave the account marked as logged
        // in elsewhere.
        server.resetUser(1001);
    }

    @Test
    public void loginElsewhereShowsTheLogoutDialogThenTheLoginScreen() throws Exception {
        HomeActivity home = openHome();
        // The login screen is reached from the Me tab while logged out, and the helper waits until
        // it finishes.
        logInWithPhone(open(tapMeThenAvatar(home), NewLoginActivity.class), "5550001001", "student123");
        waitUntil("the user on the Me tab", () -> "Student One".equals(text(home.findViewById(R.id.tvNick))));

        // From here the server refuses user 1001's session; opening the profile makes the first
        // request that meets it.
        server.logInElsewhere(1001);
        tap(home.findViewById(R.id.rlAvatar));
        MyProfileActivity profile = open(nextStarted(), MyProfileActivity.class);
        LogoutDialog dialog = logoutDialogOn(profile);
        assertEquals("Your account has signed in on another device. Please sign in again.",
                text(dialog.findViewById(R.id.tv_message)));

        tap(dialog.findViewById(R.id.btn_exit));
        assertFalse(dialog.isShowing());
        assertFalse(App.isLogin());
        assertEquals(-1, App.userId);
        // Exiting starts two activities in turn, the login screen and then a new home with
        // FLAG_ACTIVITY_CLEAR_TASK; nextStarted takes them off the queue in that order.
        Intent login = nextStarted();
        Intent newHome = nextStarted();
        assertEquals(HomeActivity.class.getName(), newHome.getComponent().getClassName());
        assertTrue((newHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The kept login intent opens the login screen, and the same credentials work again.
        logInWithPhone(open(login, NewLoginActivity.class), "5550001001", "student123");
        assertTrue(App.isLogin());
        assertEquals(1001, App.userId);
    }

    /** Seen first by the Course tab after a restart: the dialog leads home, logged out, once. */
    @Test
    public void loginElsewhereSeenByTheCourseTabLogsOutOnce() throws Exception {
        HomeActivity home = openHome();
        logInWithPhone(open(tapMeThenAvatar(home), NewLoginActivity.class), "5550001001", "student123");
        server.logInElsewhere(1001);

        // restartApp drops the in-memory session but keeps the prefs, so the relaunched app starts
        // logged in and its first requests meet the refusal.
        restartApp();
        HomeActivity restarted = launchApp();
        LogoutDialog dialog = logoutDialogOn(restarted);
        tap(dialog.findViewById(R.id.btn_exit));
        assertFalse(App.isLogin());
        assertEquals(-1, App.userId);

        HomeActivity loggedOut = open(nextStarted(), HomeActivity.class);
        showMeTab(loggedOut);
        waitUntil("the logged-out Me tab", () -> "Log in/Sign up".equals(text(loggedOut.findViewById(R.id.tvNick))));
        // A real second plus another idle give late answers to the earlier requests time to
        // arrive; none of them may open a second LogoutDialog on the new home.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof LogoutDialog && screenOf(shown) == loggedOut);
        }
        assertFalse(dialog.isShowing());

        logInWithPhone(open(tapMeThenAvatar(loggedOut), NewLoginActivity.class), "5550001001", "student123");
        assertEquals(1001, App.userId);
    }

    /** The LogoutDialog that the screen shows. */
    private static LogoutDialog logoutDialogOn(Activity screen) throws InterruptedException {
        // A one-element array lets the lambda hand back the dialog it found.
        LogoutDialog[] found = new LogoutDialog[1];
        waitUntil("the logout dialog", () -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // ShadowDialog keeps dialogs of earlier screens in its list, so only a showing one
                // attached to this screen counts.
                if (shown instanceof LogoutDialog && shown.isShowing() && screenOf(shown) == screen) {
                    found[0] = (LogoutDialog) shown;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The activity a dialog was made for. */
    private static Context screenOf(Dialog dialog) {
        Context context = dialog.getContext();
        // A dialog's context may wrap the activity; unwrapping stops at the first Activity, or
        // returns the last context when the chain holds none.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
