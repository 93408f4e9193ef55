/*
 * Opens the achievements screen from the Me tab after seeding the test server with learn logs for
 * user 1001, then reads the values plotted in the bar, radar and line charts. answer builds one
 * log per step, with one stem per flag it is given and 60 s on each stem, and sends it to the
 * server. The charts then show what the server computed from those logs. The @After step closes
 * the opened screens and resets the user's practice data, so later tests start without these
 * answers.
 */
package com.meldelin.ui.learn;

import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static com.meldelin.ui.resource.ResourceSteps.call;
import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.ui.account.MeTabSteps;

import org.junit.After;
import org.junit.Test;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Me tab, my achievements: charts of the figures the server computes from user 1001's answers. */
public class AchievementTest extends AppTestCase {

    @After
    public void restore() {
        MeTabSteps.closeScreens();
        TestServer.start().resetPractice(1001);
    }

    @Test
    public void theChartsShowTheScoresAndTimeOfTheAnswersGiven() throws Exception {
        // Lesson 201: listening (step 2012) 3 of 4 right, writing (step 2015) 1 of 2; a minute each.
        answer(2012, 1, 1, 1, 0);
        // Step 2015 has two stems with one right, which is the 50.0 bar; step 2012 has three of
        // four right, which is the 75.0 bar.
        answer(2015, 1, 0);
        loggedIn(1001, "5550001001");
        AchievementActivity achievements = tapToOpen(startOnMeTab().findViewById(R.id.rlMyAchievements), AchievementActivity.class);
        BarChart scores = achievements.findViewById(R.id.scoreChart);
        // waitFor polls until getData is non-null, which is when the server's figures have reached
        // the chart.
        waitFor(() -> scores.getData());

        // Bars: the two steps answered, then two empty slots.
        assertEquals("[75.0, 50.0, 0.0, 0.0]", ys(scores.getData().getDataSets().get(0).getEntries()).toString());
        assertEquals("Lesson 1 Listening", scores.getXAxis().getValueFormatter().getFormattedValue(0f, scores.getXAxis()));
        // Radar: listening, speaking, reading, writing, final task; 0-100 drawn from 38 up.
        RadarChart capacity = achievements.findViewById(R.id.radarChart);
        List<Float> drawn = ys(capacity.getData().getDataSets().get(0).getEntries());
        // With 0-100 mapped onto 38-100, a score s is drawn at 38 + 0.62 s. Listening at 75 gives
        // 38 + 46.5 = 84.5, writing at 50 gives 38 + 31 = 69, and the three skills with no answers
        // stay at 38.
        float[] expected = {84.5f, 38f, 38f, 69f, 38f};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], drawn.get(i), 0.01f);
        // Time: six minutes today (Sunday at x 1, Monday at 3, ...).
        LineChart time = achievements.findViewById(R.id.timeChart);
        // getDayOfWeek runs from Monday = 1 to Sunday = 7. The % 7 turns Sunday into 0 and leaves
        // Monday to Saturday as 1 to 6, giving the index of today's entry.
        int today = LocalDate.now().getDayOfWeek().getValue() % 7;
        // Six stems at 60 s each add up to the six minutes.
        assertEquals(6f, time.getData().getDataSets().get(0).getEntries().get(today).getY(), 0f);
    }

    private static void answer(int stepId, int... correct) throws Exception {
        StringBuilder stems = new StringBuilder();
        for (int i = 0; i < correct.length; i++) {
            // Each stem id is 900 plus the stem's position, with answer_id -1 and is_correct set
            // to the given 1 or 0. The empty string on the first item puts commas only between
            // items.
            stems.append(i == 0 ? "" : ",").append("{\"stem_id\":").append(900 + i).append(",\"answer_id\":-1,\"is_correct\":")
                    .append(correct[i]).append(",\"learntime\":60}");
        }
        String log = "{\"user_id\":1001,\"lesson_category_id\":" + stepId + ",\"stems\":[" + stems + "]}";
        // URL-encoding keeps the JSON's quotes, braces and commas intact as the value of the log
        // parameter.
        call("/user/sendlearnlog", "user_id=1001&log=" + URLEncoder.encode(log, "UTF-8"));
    }

    private static List<Float> ys(List<? extends Entry> entries) {
        List<Float> ys = new ArrayList<>();
        // Values are added in entry order, so the list keeps the data set's order.
        for (Entry entry : entries) ys.add(entry.getY());
        return ys;
    }
}
