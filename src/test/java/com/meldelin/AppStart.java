package com.meldelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.TextureView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelin.global.App;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's start here: launches the manifest's launcher activity under Robolectric, follows every
 * activity the app starts and prints each screen it reaches (activity, visible texts, dialog,
 * toast). With -Dsteps=FILE it runs the steps in the file, one a line:
 * tap &lt;view id name or shown text&gt; | type &lt;view id name&gt; &lt;text&gt; | back | wait &lt;seconds&gt;
 * | hold &lt;view id name&gt; &lt;seconds&gt; (pressed that long, then released)
 * | restart (the app's process ends and the launcher starts it again: its stored preferences stay,
 * its in-memory session is gone) | server &lt;StubServer method&gt; &lt;arguments&gt; (e.g.
 * "server logInElsewhere 1001"; a "type" step puts its answer where its text says $server). An activity started for a result hands it to the one below when
 * it finishes; the services the app starts run; each shown video view gets its surface. It
 * asserts nothing.
 */
public class AppStart extends AppTestCase {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity on the stack was started with (-1 none) */
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    private Intent launcher;
    private String serverAnswer = "";
    private String lastScreen = "";
    private int toastsShown;

    @Test
    public void start() throws Exception {
        // The app leaves with System.exit (HomeActivity, back twice): end the walk there instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new AppExit();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            walk();
        } catch (AppExit e) {
            stack.clear();
        } finally {
            System.setSecurityManager(null);
        }
        if (stack.isEmpty()) System.out.println("== (the app has closed) ==");
    }

    private static class AppExit extends SecurityException {
    }

    private void walk() throws Exception {
        // A phone is in touch mode (Robolectric is not by default).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        open(launcher);
        settle(4);

        String stepsFile = System.getProperty("steps", "");
        List<String> steps = stepsFile.isEmpty() ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(stepsFile));
        for (String step : steps) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) continue;
            if (stack.isEmpty()) break;
            System.out.println("> " + step);
            String[] parts = step.split("\\s+", 3);
            switch (parts[0]) {
                case "tap":
                    tap(step.substring(4).trim());
                    settle(2);
                    break;
                case "type":
                    View field = findById(parts[1]);
                    if (field instanceof EditText) ((EditText) field).setText(parts.length > 2 ? parts[2].replace("$server", serverAnswer) : "");
                    else System.out.println("  (no field " + parts[1] + ")");
                    settle(0);
                    break;
                case "hold":
                    // press, keep pressed for the given seconds, release (a record button)
                    View held = findById(parts[1]);
                    if (held == null) {
                        System.out.println("  (nothing to hold: " + parts[1] + ")");
                        break;
                    }
                    press(held, MotionEvent.ACTION_DOWN);
                    settle(parts.length > 2 ? Double.parseDouble(parts[2]) : 1);
                    press(held, MotionEvent.ACTION_UP);
                    settle(2);
                    break;
                case "back":
                    Dialog dialog = showingDialog();
                    if (dialog != null) dialog.onBackPressed();
                    else top().onBackPressed();
                    settle(2);
                    break;
                case "wait":
                    settle(Double.parseDouble(parts[1]));
                    break;
                case "restart":
                    restart();
                    settle(4);
                    break;
                case "server":
                    callServer(step.split("\\s+"));
                    break;
                default:
                    System.out.println("  (unknown step)");
            }
        }
    }

    /** A new process: every activity goes, and with them App's in-memory session. */
    private void restart() {
        endRequests();
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            c.get().finish();
            if (i == stack.size() - 1) c.pause().stop();
            c.destroy();
        }
        stack.clear();
        requestCodes.clear();
        App.userId = -1;
        App.apiKey = "";
        App.account = "";
        App.accountType = 1;
        RuntimeEnvironment.getApplication().onCreate();
        open(launcher);
    }

    private void callServer(String[] words) throws Exception {
        for (Method method : StubServer.class.getMethods()) {
            if (method.getName().equals(words[1]) && method.getParameterCount() == words.length - 2) {
                Object[] args = new Object[words.length - 2];
                for (int i = 0; i < args.length; i++) {
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 2]) : words[i + 2];
                }
                serverAnswer = String.valueOf(method.invoke(TestServer.start(), args));
                System.out.println("  (server: " + serverAnswer + ")");
                return;
            }
        }
        System.out.println("  (no server method " + words[1] + ")");
    }

    private void open(Intent intent) {
        open(intent, -1);
    }

    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("  (not in the build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        requestCodes.put(controller, requestCode);
        controller.setup();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for the given seconds of real and fake time, following the app. */
    private void settle(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            if (!stack.isEmpty()) giveSurfaces(top().getWindow().getDecorView());
            print();
            if (stack.isEmpty()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        // Robolectric hands the starts out last first: take them all, then follow them in order
        List<Intent> started = new ArrayList<>();
        List<Integer> startedCodes = new ArrayList<>();
        Intent start;
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The same start, as recorded with its request code
            ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            started.add(0, start);
            startedCodes.add(0, forResult != null ? forResult.requestCode : -1);
        }
        for (int k = 0; k < started.size(); k++) {
            Intent next = started.get(k);
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : stack) c.get().finish();
                }
                open(next, startedCodes.get(k));
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) && !stack.isEmpty()) {
                // the user allows what the app asks
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("  (permission asked and allowed: " + String.join(", ", names) + ")");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                int[] granted = new int[names.length];
                top().onRequestPermissionsResult(startedCodes.get(k), names, granted);
            } else {
                System.out.println("  (intent to another app: " + next + ")");
            }
        }
        // The app's services (all IntentServices) run as the system would run them
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> type = Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class);
                Robolectric.buildIntentService(type, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                System.out.println("  (no service " + service + ")");
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                Integer requestCode = requestCodes.remove(c);
                if (i == stack.size() && !stack.isEmpty()) {
                    Activity below = top();
                    if (requestCode != null && requestCode >= 0 && !below.isFinishing()) {
                        shadowOf(below).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    private void print() {
        if (stack.isEmpty()) return;
        StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        texts(top().getWindow().getDecorView(), screen);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            screen.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        Toast toast = ShadowToast.getLatestToast();
        // Counted, as the app shows its messages again and again on one Toast
        if (toast != null && ShadowToast.shownToastCount() != toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            StringBuilder text = new StringBuilder();
            if (toast.getView() != null) texts(toast.getView(), text);
            else text.append("  ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            System.out.print("  [toast]\n" + text);
        }
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.print(lastScreen);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        for (View child : shownChildren(view)) texts(child, out);
    }

    /** The children on screen: all visible ones, but only the current page of a ViewPager. */
    /** The system hands each shown video view its surface once (the final task plays on one). */
    private final Set<TextureView> surfaced = Collections.newSetFromMap(new WeakHashMap<>());

    private void giveSurfaces(View view) {
        if (view instanceof TextureView && view.isAttachedToWindow() && surfaced.add((TextureView) view)) {
            TextureView.SurfaceTextureListener listener = ((TextureView) view).getSurfaceTextureListener();
            if (listener != null) listener.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
            else surfaced.remove(view);
        }
        for (View child : shownChildren(view)) giveSurfaces(child);
    }

    private static List<View> shownChildren(View view) {
        List<View> children = new ArrayList<>();
        if (!(view instanceof ViewGroup)) return children;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (view instanceof ViewPager && pageOf((ViewPager) view, child) != ((ViewPager) view).getCurrentItem()) continue;
            children.add(child);
        }
        return children;
    }

    private static int pageOf(ViewPager pager, View child) {
        try {
            Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
            infoForChild.setAccessible(true);
            Object info = infoForChild.invoke(pager, child);
            if (info == null) return -1;
            Field position = info.getClass().getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(info);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The view of that id on screen (a ViewPager's current page before the others) */
    private View findById(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) return null;
        View shown = findShownById(root(), id);
        return shown != null ? shown : root().findViewById(id);
    }

    private static View findShownById(View view, int id) {
        if (view.getId() == id) return view;
        for (View child : shownChildren(view)) {
            View found = findShownById(child, id);
            if (found != null) return found;
        }
        return null;
    }

    private void tap(String target) {
        View view = findById(target);
        if (view == null) view = findByText(root(), target);
        View found = view;
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a row of a list: the list hands the tap to its item listener
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        if (view == null) System.out.println("  (nothing to tap: " + target + ")");
        else if (view.isClickable() || view.hasOnClickListeners()) view.performClick();
        else touch(found);
    }

    /** A press and release on a view that takes touches instead of clicks (DownloadButton). */
    private static void touch(View view) {
        press(view, MotionEvent.ACTION_DOWN);
        press(view, MotionEvent.ACTION_UP);
    }

    private static void press(View view, int action) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        for (View child : shownChildren(view)) {
            View found = findByText(child, text);
            if (found != null) return found;
        }
        return null;
    }
}
