/*
 * Exercises the Settings screen opened from the Me tab. Each preference change must show in the
 * UI, update the app's global state, reach the server's user_control record and survive reopening.
 * Clearing storage must delete downloaded files and the image loader's disk cache, but only after
 * confirmation. The private controls helper reads one field of user 1001's control record, and the
 * waitFor calls repeat it until the asynchronous upload shows.
 */
package com.meldelin.ui.setting;

import static com.meldelin.ui.account.MeTabSteps.open;
import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.serverData;
import static com.meldelin.ui.account.MeTabSteps.shownDialog;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.text;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.TestServer;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.ui.widget.BottomDialog;
import com.meldelin.ui.widget.OkOrCancelDialog;
import com.meldelin.ui.widget.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** Me → Settings: characters, video on Wi-Fi only, step by step, clearing the storage. */
public class SettingTest extends AppTestCase {

    @Before
    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void eachSettingIsKeptAndSentToTheServer() throws Exception {
        loggedIn(1001, "5550001001");
        SettingActivity settings = tapToOpen(startOnMeTab().findViewById(R.id.rlSettings), SettingActivity.class);
        SwitchButton wifiOnly = settings.findViewById(R.id.switchWifiVideo);
        SwitchButton stepByStep = settings.findViewById(R.id.switchStepByStep);
        // A fresh login starts with simplified characters, Wi-Fi-only video on and step by step
        // on.
        assertEquals("Simplified characters", text(settings, R.id.tvCharacter));
        assertTrue(wifiOnly.getSwitchStatus());
        assertTrue(stepByStep.getSwitchStatus());

        settings.findViewById(R.id.rlLearningCharacter).performClick();
        ((BottomDialog) shownDialog()).tvLast.performClick();
        assertEquals("Traditional characters", text(settings, R.id.tvCharacter));
        assertEquals(2, App.learningCharacter);
        waitFor(() -> controls("language_control") == 2);

        // Tapping the row flips the switch off, after which the server's watch_network must read
        // 1.
        settings.findViewById(R.id.rlVideoWifi).performClick();
        assertFalse(wifiOnly.getSwitchStatus());
        waitFor(() -> controls("watch_network") == 1);

        // Switching step by step off asks first; cancel keeps it on.
        settings.findViewById(R.id.rlStepByStep).performClick();
        shownDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(stepByStep.getSwitchStatus());
        // The second attempt is confirmed with tv_yes, so the switch, App.isStepByStep() and the
        // server's lesson_step (0) all turn off.
        settings.findViewById(R.id.rlStepByStep).performClick();
        OkOrCancelDialog confirm = (OkOrCancelDialog) shownDialog();
        assertEquals("If you turn this off, you can study the lessons in any order. Continue?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_yes).performClick();
        assertFalse(stepByStep.getSwitchStatus());
        assertFalse(App.isStepByStep());
        waitFor(() -> controls("lesson_step") == 0);

        // A new SettingActivity must read all three values back.
        SettingActivity reopened = open(SettingActivity.class, new Intent(settings, SettingActivity.class));
        assertEquals("Traditional characters", text(reopened, R.id.tvCharacter));
        assertFalse(((SwitchButton) reopened.findViewById(R.id.switchWifiVideo)).getSwitchStatus());
        assertFalse(((SwitchButton) reopened.findViewById(R.id.switchStepByStep)).getSwitchStatus());
    }

    @Test
    public void clearingStorageAsksThenDeletesDownloadsAndTheImageCache() throws Exception {
        loggedIn(1001, "5550001001");
        // External storage is set to mounted before any download file is written or measured.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File lesson = new File(FilePath.getDownloadDir(), "lesson_101.zip");
        lesson.getParentFile().mkdirs();
        // Only this file shows in the size label expected below: 2048 bytes / 1024 = 2.0 KB.
        Files.write(lesson.toPath(), new byte[2048]);
        String image = TestServer.start().getBaseUrl() + "/images/lesson_bg.png";
        // Puts an entry in the image loader's disk cache under the image URL, so the clear step
        // can be checked against it.
        ImageLoader.getInstance().getDiskCache().save(image, new ByteArrayInputStream(new byte[512]), null);
        assertTrue(ImageLoader.getInstance().getDiskCache().get(image).exists());

        SettingActivity settings = tapToOpen(startOnMeTab().findViewById(R.id.rlSettings), SettingActivity.class);
        waitFor(() -> text(settings, R.id.tvStorageSize).equals("2.0 KB") ? true : null);
        // The click only opens a confirmation; after idle(200) the file must still exist, since
        // nothing is deleted before tv_yes.
        settings.findViewById(R.id.rlClearStorage).performClick();
        OkOrCancelDialog confirm = (OkOrCancelDialog) shownDialog();
        assertEquals("Delete all downloaded lesson resources?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        idle(200);
        assertTrue(lesson.exists());

        confirm.findViewById(R.id.tv_yes).performClick();
        // Deletion and the size recount run asynchronously; once both finish, the label reads 0 B
        // and the cached image is gone too.
        waitFor(() -> !lesson.exists());
        waitFor(() -> text(settings, R.id.tvStorageSize).equals("0 B"));
        assertFalse(ImageLoader.getInstance().getDiskCache().get(image).exists());
    }

    /**
     * controls is called inside waitFor lambdas, so the checked IOException from serverData
     * becomes an AssertionError that fails the test.
     */
    private static int controls(String field) {
        try {
            return serverData("/user_control/get_controls", "user_id=1001").get(field).getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
