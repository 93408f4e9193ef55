package com.meldelin.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.global.App;
import com.meldelin.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Steps of the Me-tab tests: logged in as the app's login leaves it, the start (splash, then home)
 * up to the Me tab, opening what a tap starts, and waiting for network answers.
 */
public final class MeTabSteps {

    /** Every screen the steps opened, to be closed after each test (they hold EventBus subscriptions). */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private MeTabSteps() {
    }

    /** Shows the activity that the intent starts. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Closes the screens opened, and puts the user back as the server's data has it. */
    public static void closeScreens() {
        destroyOpened();
        TestServer.start().resetUser(1001);
    }

    /**
     * The app's process ends and the launcher starts it again, up to the Me tab: the screens and
     * App's in-memory session go, the stored preferences stay.
     */
    public static HomeActivity restartOnMeTab() throws InterruptedException {
        AppTestCase.endRequests();
        destroyOpened();
        App.userId = -1;
        App.apiKey = "";
        App.account = "";
        App.accountType = 1;
        RuntimeEnvironment.getApplication().onCreate();
        return startOnMeTab();
    }

    private static void destroyOpened() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The prefs that LoginBaseFragment.saveLoginInfo writes, for a phone login. */
    public static void loggedIn(int userId, String phone) {
        App.sharedPreferences.edit().putBoolean("IS_LOGIN", true).putInt("USER_ID", userId)
                .putString("API_KEY", "key" + userId).putString("ACCOUNT", phone).putInt("ACCOUNT_TYPE", 1)
                .putString("USER_PHONE_NUMBER", phone).commit();
    }

    /** The launcher's splash, then home with the Me tab shown. */
    public static HomeActivity startOnMeTab() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        open(SplashActivity.class, launcher);
        Intent home = waitFor(MeTabSteps::nextStarted);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = open(HomeActivity.class, home);
        ((ViewGroup) activity.findViewById(R.id.tab_bottom)).getChildAt(2).performClick();
        idle(1000);
        return activity;
    }

    /** Taps the view and builds the activity the tap started, of the given type. */
    public static <T extends Activity> T tapToOpen(View view, Class<T> type) throws InterruptedException {
        view.performClick();
        Intent started = waitFor(MeTabSteps::nextStarted);
        assertEquals(type.getName(), started.getComponent().getClassName());
        T shown = open(type, started);
        idle(300);
        return shown;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The dialog on screen, null when none. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of the latest toast, plain or with its own view (CustomToast); "" when none. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        if (toast.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        StringBuilder text = new StringBuilder();
        texts(toast.getView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What a tap on this text reaches: the view showing it, or its nearest clickable parent. */
    public static View tappable(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    /** The view showing exactly this text, null when none. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The data of the server's answer to a path called as the app calls it (POST, fields in the query). */
    public static JsonObject serverData(String path, String query) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(TestServer.start().getBaseUrl() + path + "?" + query).openConnection();
        call.setRequestMethod("POST");
        try (Reader answer = new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Runs the main looper (with real time passing for network callbacks) until found; fails after 5 s. */
    public static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(50);
            T value = found.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
        }
        throw new AssertionError("not reached in 5 s");
    }

    public static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
