package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.global.App;
import com.meldelin.ui.account.fragment.PhoneLoginFragment;
import com.meldelin.ui.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the account tests: the app's screens are opened with the intents the app starts, the
 * main looper idled with short real sleeps while the server stand-in answers.
 */
public abstract class AccountTestCase extends AppTestCase {

    protected final StubServer server = TestServer.start();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * EventBus outlives a test, and screens of earlier tests that were never destroyed stay on it
     * (and answer its events with requests of their own): each test starts with a new one.
     */
    @Before
    public void newEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            if (!((Activity) controller.get()).isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Idles the main looper, letting real time pass for the server, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The intent of the next activity the app starts. */
    protected static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Shows the activity that the intent names, which must be of that type. */
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Home, as the splash starts it. */
    protected HomeActivity openHome() {
        return open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), HomeActivity.class);
    }

    /** The launcher's splash, then the home it leads to. */
    protected HomeActivity launchApp() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        open(launcher, SplashActivity.class);
        return open(nextStarted(), HomeActivity.class);
    }

    /** Home's Me tab, then its avatar row: the login screen when logged out. */
    protected static Intent tapMeThenAvatar(HomeActivity home) throws InterruptedException {
        showMeTab(home);
        tap(home.findViewById(R.id.rlAvatar));
        return nextStarted();
    }

    protected static void showMeTab(HomeActivity home) {
        tap(((ViewGroup) home.findViewById(R.id.tab_bottom)).getChildAt(2));
    }

    /** Logs in on the login screen's phone page (country code +1). */
    protected static void logInWithPhone(NewLoginActivity login, String number, String password) throws InterruptedException {
        type(viewOf(login, PhoneLoginFragment.class, R.id.et_phone_number), number);
        type(viewOf(login, PhoneLoginFragment.class, R.id.et_pwd), password);
        tap(viewOf(login, PhoneLoginFragment.class, R.id.btn_login));
        waitUntil("the login", login::isFinishing);
    }

    /** The view of that id in the page of the activity's pager that the fragment class shows. */
    protected static View viewOf(FragmentActivity activity, Class<? extends Fragment> page, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment.getView().findViewById(id);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The first view under root showing exactly that text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the action and answers the text of the toast it makes the app show. */
    protected static String toastOf(Runnable action) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitUntil("a toast", () -> ShadowToast.shownToastCount() > shown);
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() instanceof TextView ? text(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /**
     * The app's process ends and the launcher starts it again: the screens and App's in-memory
     * session go, the stored preferences stay.
     */
    protected void restartApp() {
        endRequests();
        closeScreens();
        App.userId = -1;
        App.apiKey = "";
        App.account = "";
        App.accountType = 1;
        RuntimeEnvironment.getApplication().onCreate();
    }
}
