/*
 * Holds developer switches as static fields, mirrored to shared preferences so choices survive
 * restarts. init decides debug mode from the application's debuggable flag. Only in debug builds
 * does it load stored values and push them into Api and App; otherwise the field defaults stay.
 * Each setter writes its preference and updates its field. The environment, store and cheat
 * setters also re-run the matching apply step and do nothing when the value is unchanged. init
 * needs App's context and preferences to exist first.
 */
package com.meldelin.developer;

import android.content.pm.ApplicationInfo;

import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.util.LogUtil;

/**
 * Developer configuration.
 */

public class DeveloperConfig {

    private static final String TAG = "Config";
    private static final String KEY_PUBLISH_API = "SP_PUBLISH_API";
    private static final String KEY_GOOGLE_PLAY = "SP_GOOGLE_PLAY";
    private static final String KEY_CHEAT = "SP_CHEAT";
    private static final String KEY_DEVICE_UID = "SP_DEVICE_UID";
    private static final String KEY_DEVICE_TYPE = "SP_DEVICE_TYPE";
    private static final String KEY_USE_DEV_DEVICE_INFO = "SP_USE_DEV_DEVICE_INFO";
    private static final String KEY_USE_ADMIN_DEVICE_INFO = "SP_USE_ADMIN_DEVICE_INFO";
    private static final String ADMIN_DEVICE_UID = "ADMIN_DEVICE_UID_PLACEHOLDER";
    private static final String ADMIN_DEVICE_TYPE = "SMARTISAN-SM901";

    /**
     * Master switch: with it false, isDebug stays false even in a debuggable build.
     */
    private static final boolean ENABLED = true;

    // Init automatically.
    public static boolean isDebug = false;

    // Developer config.
    public static boolean publishApi = true;
    public static boolean googlePlay = true;
    public static boolean cheat = false;
    public static boolean useDevDeviceInfo = false;
    public static boolean useAdminDeviceInfo = false;
    private static String deviceUid = "";
    private static String deviceType = "";

    public static void init() {
        // checkDebugMode must run first, since the loads below are gated on its result.
        checkDebugMode();
        if (isDebug) {
            initPublishApi();
            initGooglePlay();
            loadDeviceInfo();
        }
    }

    private static void checkDebugMode() {
        try {
            isDebug = (App.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            isDebug = ENABLED && isDebug;
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "Init debug mode failed.");
        }
    }

    private static void initPublishApi() {
        // A missing preference reads as true, so a fresh install uses the publish branch; either
        // branch sets Api.envType and then rebuilds the Api base URLs from it.
        publishApi = App.sharedPreferences.getBoolean(KEY_PUBLISH_API, true);
        if (publishApi) {
            Api.envType = 4;
            Api.initBaseUrls();
        } else {
            Api.envType = 3;
            Api.initBaseUrls();
        }
    }

    /**
     * The preference is written before initPublishApi because that method rereads the stored value
     * rather than taking the parameter.
     */
    public static void setPublishApi(boolean enabled) {
        if (publishApi != enabled) {
            publishApi = enabled;
            App.sharedPreferencesEditor
                    .putBoolean(KEY_PUBLISH_API, publishApi)
                    .apply();
            initPublishApi();
        }
    }

    private static void initGooglePlay() {
        googlePlay = App.sharedPreferences.getBoolean(KEY_GOOGLE_PLAY, true);
        App.Companion.setGooglePlay(googlePlay);
    }

    public static void setGooglePlay(boolean enabled) {
        if (googlePlay != enabled) {
            googlePlay = enabled;
            App.sharedPreferencesEditor
                    .putBoolean(KEY_GOOGLE_PLAY, googlePlay)
                    .apply();
            initGooglePlay();
        }
    }

    private static void initCheat() {
        // Here a missing stored value reads as true, unlike the field default of false; this is
        // reached only through setCheat, after the key has been written.
        cheat = App.sharedPreferences.getBoolean(KEY_CHEAT, true);
        App.setLogin(cheat);
    }

    public static void setCheat(boolean enabled) {
        if (cheat != enabled) {
            cheat = enabled;
            App.sharedPreferencesEditor
                    .putBoolean(KEY_CHEAT, cheat)
                    .apply();
            initCheat();
        }
    }

    private static void loadDeviceInfo() {
        // Empty strings and false are used when nothing has been stored yet.
        deviceUid = App.sharedPreferences.getString(KEY_DEVICE_UID, "");
        deviceType = App.sharedPreferences.getString(KEY_DEVICE_TYPE, "");
        useDevDeviceInfo = App.sharedPreferences.getBoolean(KEY_USE_DEV_DEVICE_INFO, false);
        useAdminDeviceInfo = App.sharedPreferences.getBoolean(KEY_USE_ADMIN_DEVICE_INFO, false);
    }

    /**
     * Each key is saved with its own apply, so the two values are written as separate edits.
     */
    public static void setDeviceInfo(String deviceUid, String deviceType) {
        App.sharedPreferencesEditor.putString(KEY_DEVICE_UID, deviceUid).apply();
        DeveloperConfig.deviceUid = deviceUid;
        App.sharedPreferencesEditor.putString(KEY_DEVICE_TYPE, deviceType).apply();
        DeveloperConfig.deviceType = deviceType;
    }

    // If user use admin device info, return admin.
    public static String getDeviceUid() {
        // Admin info takes precedence: while useAdminDeviceInfo is set, the stored uid and type
        // are ignored.
        return useAdminDeviceInfo ? ADMIN_DEVICE_UID : deviceUid;
    }

    // If user use admin device info, return admin.
    public static String getDeviceType() {
        return useAdminDeviceInfo ? ADMIN_DEVICE_TYPE : deviceType;
    }

    public static void setUseDevDeviceInfo(boolean enabled) {
        App.sharedPreferencesEditor.putBoolean(KEY_USE_DEV_DEVICE_INFO, enabled).apply();
        useDevDeviceInfo = enabled;
    }

    public static void setUseAdminDeviceInfo(boolean useAdminDeviceInfo) {
        App.sharedPreferencesEditor.putBoolean(KEY_USE_ADMIN_DEVICE_INFO, useAdminDeviceInfo).apply();
        DeveloperConfig.useAdminDeviceInfo = useAdminDeviceInfo;
    }
}
