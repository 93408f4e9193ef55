package com.meldelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's start here: launches the manifest's launcher activity under Robolectric, follows every
 * activity the app starts and prints each screen it reaches (activity, visible texts, dialog,
 * toast). With -Dsteps=FILE it runs the steps in the file, one a line:
 * tap &lt;view id name or shown text&gt; | type &lt;view id name&gt; &lt;text&gt; | back | wait &lt;seconds&gt;.
 * It asserts nothing.
 */
public class AppStart extends AppTestCase {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastScreen = "";
    private Toast lastToast;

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
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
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
                    if (field instanceof EditText) ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                    else System.out.println("  (no field " + parts[1] + ")");
                    settle(0);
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
                default:
                    System.out.println("  (unknown step)");
            }
        }
    }

    private void open(Intent intent) {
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
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : stack) c.get().finish();
                }
                open(next);
            } else {
                System.out.println("  (intent to another app: " + next + ")");
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                if (i == stack.size() && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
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
        if (toast != null && toast != lastToast) {
            lastToast = toast;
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

    private View findById(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        return id == 0 ? null : root().findViewById(id);
    }

    private void tap(String target) {
        View view = findById(target);
        if (view == null) view = findByText(root(), target);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view == null) System.out.println("  (nothing to tap: " + target + ")");
        else view.performClick();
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
