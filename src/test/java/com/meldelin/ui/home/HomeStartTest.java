/*
 * Checks the app's entry path under Robolectric. The manifest's launcher query must resolve to the
 * splash screen, the splash must start the home screen within the polling limit, and home's bottom
 * bar must drive its three-page pager. Robolectric only records the activities a screen starts, so
 * the test builds each next screen itself from the intent the previous one started.
 */
package com.meldelin.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldelin.R;
import com.meldelin.AppTestCase;
import com.meldelin.ui.account.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The start: the launcher intent opens the splash, then home, whose bottom tabs switch pages. */
public class HomeStartTest extends AppTestCase {

    @Test
    public void launcherOpensHomeAndTheTabsSwitchPages() throws Exception {
        // setPackage limits the query to this app, so the match comes from its own manifest and
        // not from another installed launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent next = null;
        // Up to 100 rounds, each with 50 ms of looper time and 50 ms of real sleep, so about 5 s
        // of wall time at most. The sleep lets work off the main thread finish before the looper
        // runs again, and the loop stops at the first recorded start.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // getNextStartedActivity removes the intent it returns from the recorded queue, so
            // each start is seen once.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_content);
        ViewGroupTabs tabs = new ViewGroupTabs(home.findViewById(R.id.tab_bottom));
        assertEquals(0, pager.getCurrentItem());
        // The pager starts at 0, so tapping 1, then 2, then 0 shows that every tap really moves
        // it.
        tabs.tap(1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().getCount() == 3);
        tabs.tap(2);
        assertEquals(2, pager.getCurrentItem());
        tabs.tap(0);
        assertEquals(0, pager.getCurrentItem());
    }

    /** The bottom bar's tabs, in order. */
    private static class ViewGroupTabs {
        private final android.view.ViewGroup bar;

        ViewGroupTabs(View bar) {
            // The view found by tab_bottom must be a ViewGroup whose children are the tabs in
            // index order, or this cast throws ClassCastException.
            this.bar = (android.view.ViewGroup) bar;
        }

        void tap(int index) {
            bar.getChildAt(index).performClick();
            // Idling the main looper runs whatever the click queued before the caller reads
            // getCurrentItem.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
