/*
 * Tests of the pinyin charts, each opened with a plain intent like the one the Resource tab
 * builds. The first visit to the initials chart starts ChartGuideActivity and a later visit starts
 * nothing. A tap is sent to the chart view at a point computed from dimension resources, the
 * status bar and the title, and each expected sound is checked by the URL the player last received
 * from the test server.
 */
package com.meldelin.ui.resource;

import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.nextStarted;
import static com.meldelin.ui.account.MeTabSteps.open;
import static com.meldelin.ui.account.MeTabSteps.shownDialog;
import static com.meldelin.ui.account.MeTabSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ServedMedia;
import com.meldelin.TestServer;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.ui.widget.PinyinCharDialog;
import com.meldelin.util.BarUtils;
import com.meldelin.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The pinyin charts of the Resource tab (and of the pinyin lessons): a guide on the first visit,
 * a tapped cell's sound fetched from the server at /pinyin/.
 */
public class PinyinChartTest extends AppTestCase {

    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void theFirstVisitShowsTheGuideOnce() throws Exception {
        // The first open starts the guide with CHART_TYPE 2; the second open below starts no
        // activity at all, so the visit is remembered beyond this activity instance.
        open(PinyinInitialActivity.class, chart(PinyinInitialActivity.class));
        Intent guide = nextStarted();
        assertEquals(ChartGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, guide.getIntExtra("CHART_TYPE", -1));
        ChartGuideActivity shown = open(ChartGuideActivity.class, guide);
        assertEquals("t", text(shown, R.id.tvPinyin));
        shown.findViewById(R.id.ibClose).performClick();
        assertTrue(shown.isFinishing());

        open(PinyinInitialActivity.class, chart(PinyinInitialActivity.class));
        assertNull(nextStarted());
    }

    @Test
    public void aCellOfTheChartOpensItsTonesAndEachPlaysFromTheServer() throws Exception {
        PinyinChartActivity chart = open(PinyinChartActivity.class, chart(PinyinChartActivity.class));
        // Row 5 is the initial d, column 2 the final e; de has no third or fourth tone.
        tapCell(chart, 5, 2, true);
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PinyinCharDialog);
        assertEquals("de", dialogText(dialog, R.id.tv_voice0));
        assertEquals("dē", dialogText(dialog, R.id.tv_voice1));
        assertEquals("dé", dialogText(dialog, R.id.tv_voice2));
        // The fourth tone's row is INVISIBLE rather than GONE, so the dialog keeps its layout with
        // de's two missing tones.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ll_voice3).getVisibility());

        dialog.findViewById(R.id.ll_voice2).performClick();
        idle(200);
        // ll_voice2 holds the second tone, dé, so the sound requested is de2.
        assertEquals(TestServer.start().getBaseUrl() + "/pinyin/de2", ServedMedia.lastPlayed());
    }

    @Test
    public void theFinalsAndInitialsChartsPlayTheTappedSound() throws Exception {
        PinyinFinalActivity finals = open(PinyinFinalActivity.class, chart(PinyinFinalActivity.class));
        // The finals and initials charts have no headers: cell (1, 1) of the finals plays ong and
        // cell (4, 1) of the initials plays ch.
        tapCell(finals, 1, 1, false);
        idle(200);
        assertEquals(TestServer.start().getBaseUrl() + "/pinyin/ong", ServedMedia.lastPlayed());

        PinyinInitialActivity initials = open(PinyinInitialActivity.class, chart(PinyinInitialActivity.class));
        tapCell(initials, 4, 1, false);
        idle(200);
        assertEquals(TestServer.start().getBaseUrl() + "/pinyin/ch", ServedMedia.lastPlayed());
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The intent the Resource tab builds. */
    private static Intent chart(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** A tap in the middle of a cell, on screen (the chart sits under the status bar and title). */
    private static void tapCell(Activity activity, int row, int column, boolean headers) {
        // Cells are x180 wide and y90 high; with headers, the header column (x128) and one header
        // row are added, and the status bar and y96 lie above the chart. For example, with sizes
        // of 180, 90, 128 and 96 and a 24 px status bar, row 5 and column 2 with headers give x =
        // 128 + 360 + 90 = 578 and y = 90 + 24 + 96 + 450 + 45 = 705.
        View chart = activity.findViewById(R.id.view_chart);
        int width = CommonUtil.getDimensionPixelSize(R.dimen.x180);
        int height = CommonUtil.getDimensionPixelSize(R.dimen.y90);
        int left = headers ? CommonUtil.getDimensionPixelSize(R.dimen.x128) : 0;
        int top = (headers ? height : 0) + BarUtils.Companion.getStatusBarHeight(activity) + CommonUtil.getDimensionPixelSize(R.dimen.y96);
        float x = left + column * width + width / 2f;
        float y = top + row * height + height / 2f;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // There is no looper idle here; the callers idle before checking the dialog or the sound.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
