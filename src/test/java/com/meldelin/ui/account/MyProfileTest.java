/*
 * Exercises user 1001's profile screen, stored as logged in, through MeTabSteps. It covers choices
 * made in dialogs, activities asked for with startActivityForResult, and what the server returns
 * after a restart. Robolectric records those requests without running them, so each test reads the
 * recorded request and builds the activity when it needs one. It then hands the result back with
 * receiveResult. After each recorded request MeTabSteps.nextStarted also takes that start off the
 * application's queue, so later lookups see only newer starts.
 */
package com.meldelin.ui.account;

import static com.meldelin.ui.account.MeTabSteps.open;
import static com.meldelin.ui.account.MeTabSteps.idle;
import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.restartOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.shownDialog;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.text;
import static com.meldelin.ui.account.MeTabSteps.toastText;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static com.meldelin.ui.account.MeTabSteps.tappable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.TestServer;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.widget.BottomDialog;
import com.meldelin.ui.widget.OkOrCancelDialog;
import com.meldelin.ui.widget.OptionPickerDialog;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Me → the profile: avatar, country, gender, age, nickname, and logging out. */
public class MyProfileTest extends AppTestCase {

    /**
     * The same cleanup before and after leaves no open screens and no changed user 1001 behind a
     * failed test.
     */
    @Before
    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void avatarCountryGenderAndAgeReachTheServerAndShowAfterARestart() throws Exception {
        // A stored phone login, so no login request is needed.
        loggedIn(1001, "5550001001");
        MyProfileActivity profile = openProfile();
        // The server's gender for user 1001 before any change.
        assertEquals("Male", text(profile, R.id.tvGender));

        // The BottomDialog's second option gives Female; waitFor lets the update's answer arrive
        // before the label is checked.
        profile.findViewById(R.id.rlGender).performClick();
        ((BottomDialog) shownDialog()).tvSecond.performClick();
        waitFor(() -> text(profile, R.id.tvGender).equals("Female"));

        profile.findViewById(R.id.rlAge).performClick();
        // Value 0 of the age picker is the bracket shown as <18.
        OptionPickerDialog ages = (OptionPickerDialog) shownDialog();
        ((NumberPicker) ages.findViewById(R.id.np_options)).setValue(0);
        ages.getConfirmButton().performClick();
        waitFor(() -> text(profile, R.id.tvAge).equals("<18"));

        profile.findViewById(R.id.rlCountry).performClick();
        // The country list is asked for with a result: it is built from that request, its China
        // row tapped, and its result code and intent handed back to the profile.
        ShadowActivity.IntentForResult countryAsked = shadowOf(profile).getNextStartedActivityForResult();
        MeTabSteps.nextStarted();
        CountrySelectActivity countries = open(CountrySelectActivity.class, countryAsked.intent);
        // tappable climbs from the China text to its nearest clickable parent, since the text view
        // itself may not take the tap; waitFor retries until the list has loaded.
        waitFor(() -> tappable(countries.getWindow().getDecorView(), "China")).performClick();
        shadowOf(profile).receiveResult(countryAsked.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        waitFor(() -> text(profile, R.id.tvCountry).equals("China"));

        // The gallery answers with the picture the user picks.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 400 by 300 PNG filled with one colour gives the crop screen a real, readable image
        // file.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = image.getGraphics();
        paint.setColor(Color.ORANGE);
        paint.fillRect(0, 0, 400, 300);
        ImageIO.write(image, "png", picture);
        // Storage and camera are granted up front so the avatar options are not held back by
        // runtime permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // The camera writes through the app's own content Uri of the file that the crop then gets.
        profile.findViewById(R.id.rlAvatar).performClick();
        ((BottomDialog) shownDialog()).tvLast.performClick();
        // Lets the camera option's work reach startActivityForResult before the request is read.
        idle(200);
        ShadowActivity.IntentForResult cameraAsked = shadowOf(profile).getNextStartedActivityForResult();
        MeTabSteps.nextStarted();
        File photo = new File(FilePath.getAvatarTempClipPath());
        // The camera must get the FileProvider Uri of the avatar temp file, under the
        // com.meldelin.provider authority, with write permission granted.
        assertEquals(FileProvider.getUriForFile(profile, "com.meldelin.provider", photo), cameraAsked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue((cameraAsked.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // An OK result with an empty intent is what a camera returns after writing to
        // EXTRA_OUTPUT; the profile then asks for the crop with that photo's path.
        shadowOf(profile).receiveResult(cameraAsked.intent, Activity.RESULT_OK, new Intent());
        assertEquals(photo.getPath(), shadowOf(profile).getNextStartedActivityForResult().intent.getStringExtra("path"));
        MeTabSteps.nextStarted();

        ImageView avatar = profile.findViewById(R.id.ivAvatar);
        // Kept so the later check can tell the loaded avatar from what was shown before.
        Object avatarBefore = avatar.getDrawable();
        profile.findViewById(R.id.rlAvatar).performClick();
        ((BottomDialog) shownDialog()).tvFirst.performClick();
        idle(200);
        ShadowActivity.IntentForResult galleryAsked = shadowOf(profile).getNextStartedActivityForResult();
        MeTabSteps.nextStarted();
        // The gallery request must ask for any image with GET_CONTENT; it is answered with the
        // PNG's file Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, galleryAsked.intent.getAction());
        assertEquals("image/*", galleryAsked.intent.getType());
        shadowOf(profile).receiveResult(galleryAsked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult cropAsked = shadowOf(profile).getNextStartedActivityForResult();
        MeTabSteps.nextStarted();
        // This crop screen is built from the gallery path's request, and its OK button writes the
        // cropped file whose path returns under CROP_IMAGE_KEY.
        ClipImageActivity clip = open(ClipImageActivity.class, cropAsked.intent);
        idle(200);
        clip.findViewById(R.id.btn_ok).performClick();
        assertTrue(clip.isFinishing());
        String cropped = shadowOf(clip).getResultIntent().getStringExtra(ClipImageActivity.CROP_IMAGE_KEY);
        // A non-empty file shows the crop read the picked image.
        assertTrue(new File(cropped).length() > 0);
        // Handing the crop result to the profile leads to the upload and its success toast.
        shadowOf(profile).receiveResult(cropAsked.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> toastText().equals("Profile avatar upload success"));
        // shown once loaded: UIL's rounded drawable, not the loading placeholder
        waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable && avatar.getDrawable() != avatarBefore);

        // Restarted: the Me tab reads the profile again from the server.
        HomeActivity home = restartOnMeTab();
        // The nickname appears once the Me tab has loaded the profile from the server.
        waitFor(() -> text(home, R.id.tvNick).equals("Student One"));
        home.findViewById(R.id.rlAvatar).performClick();
        Intent reopened = MeTabSteps.nextStarted();
        String avatarUrl = reopened.getStringExtra("imgURL");
        // The avatar URL passed on points at the server's uploads for user 1001, and its bytes
        // equal the cropped file, so the upload sent the crop unchanged.
        assertTrue(avatarUrl, avatarUrl.startsWith(TestServer.start().getBaseUrl() + "/uploads/user/1001_"));
        try (InputStream served = new URL(avatarUrl).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), readAll(served));
        }
        // After the restart, the profile opened from that intent shows country, gender and age as
        // loaded from the server.
        MyProfileActivity again = open(MyProfileActivity.class, reopened);
        waitFor(() -> text(again, R.id.tvCountry).equals("China"));
        assertEquals("Female", text(again, R.id.tvGender));
        assertEquals("<18", text(again, R.id.tvAge));
    }

    @Test
    public void nicknameIsSavedAndAnEmptyOneCannotBe() throws Exception {
        loggedIn(1001, "5550001001");
        MyProfileActivity profile = openProfile();
        // The nickname editor is another result activity, built from its recorded request.
        profile.findViewById(R.id.rlName).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        MeTabSteps.nextStarted();
        ChangeNickActivity nick = open(ChangeNickActivity.class, asked.intent);
        android.widget.EditText field = nick.findViewById(R.id.et_changed_name);
        assertEquals("Student One", field.getText().toString());

        // After clearing, a name of only spaces must keep the save button disabled, and a tap on
        // it must leave the screen open after 500 ms.
        nick.findViewById(R.id.iv_clean_edit).performClick();
        field.setText("   ");
        assertFalse(nick.findViewById(R.id.tv_right).isEnabled());
        nick.findViewById(R.id.tv_right).performClick();
        idle(500);
        assertFalse(nick.isFinishing());

        // Surrounding spaces are trimmed, so the saved name is Lin.
        field.setText("  Lin  ");
        assertTrue(nick.findViewById(R.id.tv_right).isEnabled());
        nick.findViewById(R.id.tv_right).performClick();
        waitFor(nick::isFinishing);
        shadowOf(profile).receiveResult(asked.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        // The profile shows the new name as soon as the result is delivered, with no wait.
        assertEquals("Lin", text(profile, R.id.tvNick));

        HomeActivity home = restartOnMeTab();
        // After a restart the name comes from the server, which shows it was stored there.
        waitFor(() -> text(home, R.id.tvNick).equals("Lin"));
    }

    @Test
    public void logOutAsksFirstThenTheMeTabShowsLoggedOut() throws Exception {
        loggedIn(1001, "5550001001");
        HomeActivity home = startOnMeTab();
        waitFor(() -> text(home, R.id.tvNick).equals("Student One"));
        MyProfileActivity profile = tapToOpen(home.findViewById(R.id.rlAvatar), MyProfileActivity.class);

        // The first confirmation is cancelled: the app stays logged in and the profile stays open.
        profile.findViewById(R.id.btnLogout).performClick();
        OkOrCancelDialog confirm = (OkOrCancelDialog) shownDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_no).performClick();
        assertTrue(App.isLogin());
        assertFalse(profile.isFinishing());

        profile.findViewById(R.id.btnLogout).performClick();
        // Confirming logs out: the profile finishes, the flag and stored USER_ID are cleared, the
        // Me tab shows the logged-out label, and its avatar row now starts the login screen.
        shownDialog().findViewById(R.id.tv_yes).performClick();
        idle(200);
        assertTrue(profile.isFinishing());
        assertFalse(App.isLogin());
        assertEquals(-1, App.sharedPreferences.getInt("USER_ID", -1));
        assertEquals("Log in/Sign up", text(home, R.id.tvNick));
        home.findViewById(R.id.rlAvatar).performClick();
        assertEquals(NewLoginActivity.class.getName(), MeTabSteps.nextStarted().getComponent().getClassName());
    }

    /** The start, the Me tab, its header: the profile, once loaded. */
    private static MyProfileActivity openProfile() throws Exception {
        // Waiting for the nickname on both screens makes sure the profile data has loaded before a
        // test changes anything.
        HomeActivity home = startOnMeTab();
        waitFor(() -> text(home, R.id.tvNick).equals("Student One"));
        MyProfileActivity profile = tapToOpen(home.findViewById(R.id.rlAvatar), MyProfileActivity.class);
        waitFor(() -> text(profile, R.id.tvNick).equals("Student One"));
        return profile;
    }

    /**
     * Reads the whole stream in 8 KB chunks.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end; the loop also stops on 0, which a blocking read into a
        // non-empty buffer never returns.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
