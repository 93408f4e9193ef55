package com.meldelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.PopupWindow;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.io.OutputStream;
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
 * | scroll &lt;view id name&gt; (a list or scroll view, about a screen down)
 * | drag &lt;view id name&gt; &lt;target view id name&gt; (pressed, moved onto the target, let go)
 * | pick &lt;file&gt; (the gallery or camera that the app last asked answers with this picture)
 * | restart (the app's process ends and the launcher starts it again: its stored preferences stay,
 * its in-memory session is gone) | server &lt;StubServer method&gt; &lt;arguments&gt; (e.g.
 * "server logInElsewhere 1001"; a "type" step puts its answer where its text says $server). An activity started for a result hands it to the one below when
 * it finishes; the services the app starts run; each shown video view gets its surface. A tap
 * reaches only a shown, enabled view, in a popup window first. It
 * asserts nothing. It runs on a common phone's screen: 360 x 640 dp at xhdpi, the 720 x 1280 pixels
 * that the app's x and y dimens are made for.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity on the stack was started with (-1 none) */
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    private Intent launcher;
    private String serverAnswer = "";
    private String lastScreen = "";
    /** The last start for a result that another app answers (the gallery, the camera), and who asked */
    private Intent askedForFile;
    private Activity fileAsker;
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
                case "scroll":
                    // about a screen further down
                    View scrolled = findById(parts[1]);
                    if (scrolled instanceof AbsListView) ((AbsListView) scrolled).scrollListBy(scrolled.getHeight() * 4 / 5);
                    else if (scrolled != null) scrolled.scrollBy(0, scrolled.getHeight() * 4 / 5);
                    else System.out.println("  (nothing shown to scroll: " + parts[1] + ")");
                    settle(1);
                    break;
                case "drag":
                    View dragged = findById(parts[1]);
                    View target = parts.length > 2 ? findById(parts[2]) : null;
                    if (dragged == null || target == null) System.out.println("  (nothing shown to drag: " + step.substring(4).trim() + ")");
                    else drag(dragged, target);
                    settle(2);
                    break;
                case "pick":
                    pick(Paths.get(step.substring(4).trim()));
                    settle(2);
                    break;
                case "back":
                    Dialog dialog = showingDialog();
                    PopupWindow popup = showingPopup();
                    if (popup != null && popup.isFocusable()) popup.dismiss();
                    else if (dialog != null) dialog.onBackPressed();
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
                    Class<?> type = method.getParameterTypes()[i];
                    args[i] = type == int.class ? Integer.valueOf(words[i + 2]) : type == boolean.class ? Boolean.valueOf(words[i + 2]) : words[i + 2];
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
            if (!stack.isEmpty()) for (View root : roots()) computeScrolls(root);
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
                // answered to the part that asked (the activity, or a fragment of its)
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, answer);
            } else {
                System.out.println("  (intent to another app: " + next + ")");
                if (startedCodes.get(k) >= 0 && !stack.isEmpty()) {
                    askedForFile = next;
                    fileAsker = top();
                }
            }
        }
        // The app's services (all IntentServices) run as the system would run them
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() == null || !service.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("  (intent to another app: " + service + ")");
                continue;
            }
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
        PopupWindow popup = showingPopup();
        if (popup != null) {
            screen.append("  [popup]\n");
            texts(popup.getContentView(), screen);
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

    /** As each frame a phone draws: the scrolls under way (a pager turning its page) go on. */
    private static void computeScrolls(View view) {
        view.computeScroll();
        if (!(view instanceof ViewGroup)) return;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) computeScrolls(child);
        }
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

    private static PopupWindow showingPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private View root() {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The windows a finger reaches, topmost first: a popup, then the dialog or activity below it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = showingPopup();
        if (popup != null) roots.add(popup.getContentView());
        roots.add(root());
        return roots;
    }

    /** The view of that id shown on screen (of a ViewPager, its current page only), or null */
    private View findById(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) return null;
        for (View root : roots()) {
            View shown = findShownById(root, id);
            if (shown != null) return shown;
        }
        return null;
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
        for (View root : roots()) if (view == null) view = findByText(root, target);
        PopupWindow popup = showingPopup();
        if (popup != null && popup.isFocusable() && (view == null || view.getRootView() != popup.getContentView().getRootView())) {
            // a tap outside a focused popup only closes it
            System.out.println("  (outside the popup: it closes)");
            popup.dismiss();
            return;
        }
        if (view == null) {
            System.out.println("  (nothing shown to tap: " + target + ")");
            return;
        }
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
        if (!found.isEnabled() || !view.isEnabled()) System.out.println("  (not enabled: " + target + ")");
        else if (view.isClickable() || view.hasOnClickListeners()) view.performClick();
        else touch(found);
    }

    /** A finger down on one view, moved to the other (its centre) and lifted, as the window hands it on. */
    private void drag(View from, View to) {
        int[] start = new int[2];
        int[] end = new int[2];
        from.getLocationInWindow(start);
        to.getLocationInWindow(end);
        float x = start[0] + from.getWidth() / 2f, y = start[1] + from.getHeight() / 2f;
        float dx = end[0] + to.getWidth() / 2f - x, dy = end[1] + to.getHeight() / 2f - y;
        View window = from.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // down (or up) first, then across: a pager below takes no sideways swipe from it
            float along = Math.min(i, 5) / 5f, across = Math.max(i - 5, 0) / 5f;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, x + dx * across, y + dy * along, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * The other app asked for a file answers with this one: the camera writes it where EXTRA_OUTPUT
     * says; the gallery hands back its content Uri, whose _data column names the file.
     */
    private void pick(java.nio.file.Path file) throws Exception {
        if (askedForFile == null || fileAsker.isFinishing()) {
            System.out.println("  (no app asks for a file)");
            return;
        }
        Uri output = askedForFile.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = null;
        if (output != null) {
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Files.copy(file, out);
            }
        } else {
            Gallery.files.add(file.toAbsolutePath().toString());
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            answer = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.files.size() - 1));
        }
        System.out.println("  (picked " + file + ")");
        shadowOf(fileAsker).receiveResult(askedForFile, Activity.RESULT_OK, answer);
        askedForFile = null;
    }

    /** The gallery's media store: each picked picture, its path under _data. */
    public static class Gallery extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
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
