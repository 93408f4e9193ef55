/*
 * Applies developer-only switches, but only on debuggable builds. init first reads FLAG_DEBUGGABLE
 * into debugMode. Only when that is true does it load the persisted publish-API and Google Play
 * values from shared preferences and push them into Api and App. Each public setter changes,
 * stores and re-applies its value only when it differs from the current field. The cheat switch is
 * applied only through setCheat, never by init.
 */
package com.meldelin.ui;

import android.content.pm.ApplicationInfo;

import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.util.LogUtil;

public class DeveloperConfig {

    private static final String TAG = "Config";

    private static final String PUBLISH_API_KEY = "PublishApi";

    private static final String GOOGLE_PLAY_KEY = "SP_GOOGLE_PLAY";

    private static final String CHEAT_KEY = "SP_CHEAT";

    private static final boolean ENABLED = true;

    /**
     * Stays false if reading the application flags throws, so init then skips all preference
     * loading.
     */
    public static boolean debugMode = false;

    public static boolean publishApi = true;

    public static boolean googlePlayEnabled = true;

    public static boolean cheatEnabled = false;

    public static void init() {

        checkDebugMode();
        // On a non-debuggable build every switch keeps its declared default and no preference is
        // read.
        if (debugMode == false) {
            return;
        }

        loadPublishApi();
        loadGooglePlay();
    }

    private static void checkDebugMode() {
        try {
            int flag = App.getAppContext().getApplicationInfo().flags;
            // The flags word is tested for the debuggable bit alone; other bits are ignored.
            boolean isDebugMode = (flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            debugMode = isDebugMode;

        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "Init debug mode failed.");
        }
    }

    private static void loadPublishApi() {
        // A missing key reads as true, so environment 4 is chosen until the switch is stored as
        // false.
        publishApi = App.sharedPreferences.getBoolean(PUBLISH_API_KEY, true);

        if (publishApi) {
            Api.environment = 4;
            // Api is reloaded after either assignment, so the new environment value takes effect
            // right away.
            Api.reload();
        } else {
            Api.environment = 3;
            Api.reload();
        }
    }

    public static void setPublishApi(boolean isPublishApi) {
        // Comparing first avoids a preference write and an Api reload when the value is unchanged.
        if (publishApi != isPublishApi) {
            publishApi = isPublishApi;
            App.sharedPreferencesEditor.putBoolean(PUBLISH_API_KEY, isPublishApi).apply();
            loadPublishApi();
        }
    }

    private static void loadGooglePlay() {
        googlePlayEnabled = App.sharedPreferences.getBoolean(GOOGLE_PLAY_KEY, true);
        App.instance.setGooglePlay(googlePlayEnabled);
    }

    public static void setGooglePlay(boolean isGooglePlayEnabled) {
        if (googlePlayEnabled != isGooglePlayEnabled) {
            googlePlayEnabled = isGooglePlayEnabled;
            App.sharedPreferencesEditor.putBoolean(GOOGLE_PLAY_KEY, isGooglePlayEnabled).apply();
            loadGooglePlay();
        }
    }

    private static void loadCheat() {
        // Reads back the value setCheat just stored; a missing key would read as true.
        cheatEnabled = App.sharedPreferences.getBoolean(CHEAT_KEY, true);
        App.setLogin(cheatEnabled);
    }

    public static void setCheat(boolean isCheatEnabled) {
        if (cheatEnabled != isCheatEnabled) {
            cheatEnabled = isCheatEnabled;
            App.sharedPreferencesEditor.putBoolean(CHEAT_KEY, isCheatEnabled).apply();
            loadCheat();
        }
    }
}
