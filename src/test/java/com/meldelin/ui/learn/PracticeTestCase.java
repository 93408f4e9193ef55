package com.meldelin.ui.learn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldelin.R;
import com.meldelin.global.FilePath;
import com.meldelin.ui.account.AccountTestCase;
import com.meldelin.util.kotlin.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Base of the practice tests: user 1001 logged in, lesson 201 ("The library", level 2); a step's
 * files are put where its download puts them, and its practice screen opened as the download does.
 */
public abstract class PracticeTestCase extends AccountTestCase {

    protected static final int USER = 1001;

    @Before
    public void logIn() {
        com.meldelin.global.App.sharedPreferencesEditor.putString("API_KEY", "key" + USER).putInt("USER_ID", USER)
                .putBoolean("IS_LOGIN", true).putString("ACCOUNT", "15550001001").putInt("ACCOUNT_TYPE", 1).commit();
        com.meldelin.global.App.setUserId(USER);
    }

    @After
    public void forgetAnswers() {
        server.resetPractice(USER);
    }

    /** The step's zip, unpacked where FilePath says (as the download's end does), then the intent the download starts. */
    protected Intent downloaded(Class<?> enterScreen, int stepId, int index) throws Exception {
        FilePath.setLessonCategoryId(stepId);
        FilePath.setResourceVersion(1);
        File zip = File.createTempFile("step", ".zip");
        try (InputStream in = new URL(server.getBaseUrl() + "/zip/" + stepId + ".zip").openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ZipUtil.INSTANCE.unzip(zip.getPath(), FilePath.getResourceVersionDir());
        return new Intent(RuntimeEnvironment.getApplication(), enterScreen)
                .putExtra("LEVEL_ID", 2).putExtra("UNIT_ID", -1).putExtra("LESSON_ID", 201)
                .putExtra("NEXT_LESSON_ID", 202).putExtra("LESSON_CATEGORY_ID", stepId)
                .putExtra("LESSON_CATEGORY_STATUS", 15).putExtra("LESSON_CATEGORY_INDEX", index)
                .putExtra("LEVEL_NUMBER", "2").putExtra("UNIT_NUMBER", "").putExtra("LESSON_NUMBER", "Lesson 1")
                .putExtra("LESSON_NAME", "The library");
    }

    /** The clickable view showing that text on a question page of the pager, once it shows. */
    /** The view of the pager's page, once it shows the text. */
    protected static View pageView(ViewPager pages, int page, String text) throws InterruptedException {
        onPage(pages, page, text);
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(page).getView();
    }

    protected static View onPage(ViewPager pages, int page, String text) throws InterruptedException {
        View[] found = new View[1];
        waitUntil("\"" + text + "\" on page " + page, () -> {
            if (pages.getAdapter() == null || pages.getCurrentItem() != page) return false;
            Fragment fragment = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(page);
            return fragment.getView() != null && (found[0] = withText(fragment.getView(), text)) != null;
        });
        View view = found[0];
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    /** The server's score of the user's answers in a step: the data of /user/qclog. */
    protected String score(int stepId) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "/user/qclog?user_id=" + USER + "&lesson_category_id=" + stepId).openStream()) {
            String body = new String(in.readAllBytes(), "UTF-8");
            return body.substring(body.indexOf("[") + 1);
        }
    }

    /** Until the requests under way are answered: a writing page shows nothing of its reference answers before the check. */
    protected static void answersArrived() throws InterruptedException {
        waitUntil("the server's answers", () -> !requestsUnderWay());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Start on the practice card of that name. */
    protected static void startCard(BaseEnterPracticeActivity enter, String name) throws InterruptedException {
        ViewPager cards = enter.findViewById(R.id.vpPracticeEntry);
        View[] card = new View[1];
        waitUntil("the card " + name, () -> (card[0] = withText(cards, name)) != null);
        tap(((View) card[0].getParent()).findViewById(R.id.btn_pager_start));
    }
}
