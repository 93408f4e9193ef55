/*
 * Test of Me, then About us, while logged out: developer options are hidden, AboutUsActivity shows
 * the version and its logo, a long press on the hotline or the email copies it through a popup,
 * and the about page shows the version again. Screens are closed both before and after the test.
 */
package com.meldelin.ui.setting;

import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.text;
import static com.meldelin.ui.account.MeTabSteps.toastText;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.widget.FlexibleRoundedBitmapDisplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Me → About us (logged out too): copy the hotline or the email; the about page shows the version. */
public class AboutUsTest extends AppTestCase {

    /**
     * It runs both before and after the test, so neither screens left by an earlier test nor this
     * test's own screens stay open.
     */
    @Before
    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void hotlineAndEmailAreCopiedAndTheAboutPageShowsTheVersion() throws Exception {
        HomeActivity home = startOnMeTab();
        // Developer options show only in debuggable builds; this one is not.
        assertEquals(View.GONE, home.findViewById(R.id.rlDeveloperOptions).getVisibility());
        AboutUsActivity about = tapToOpen(home.findViewById(R.id.rlAboutUs), AboutUsActivity.class);
        assertEquals("v1.0.0", text(about, R.id.tvVersionName));
        // the app's logo, which the code names by its resource number
        ImageView logo = about.findViewById(R.id.ivIcon);
        // The logo is checked to be drawn through the rounded bitmap displayer's drawable.
        waitFor(() -> logo.getDrawable() instanceof FlexibleRoundedBitmapDisplayer.FlexibleRoundedDrawable);

        assertEquals("+1 555 0100", copiedAfterLongPress(about, R.id.tvHotlineContent));
        assertEquals("support@example.com", copiedAfterLongPress(about, R.id.tvEmailContactContent));

        AboutActivity version = tapToOpen(about.findViewById(R.id.llAboutUs), AboutActivity.class);
        assertEquals("ver.1.0.0", text(version, R.id.tv_version));
    }

    private static String copiedAfterLongPress(AboutUsActivity about, int id) {
        // A long press opens the copy popup; clicking its content copies the text and shows the
        // Copied toast, and the helper then returns the first item of the clipboard's primary
        // clip.
        about.findViewById(id).performLongClick();
        PopupWindow copy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(copy.isShowing());
        copy.getContentView().performClick();
        assertEquals("Copied", toastText());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
