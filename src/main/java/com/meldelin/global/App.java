/*
 * Holds the app's process-wide state in static fields set up by onCreate. The context, preferences
 * and editor are null until onCreate runs, so the accessors that use them must not be called
 * before then. onCreate stores itself, passes the context to Util, opens the private preferences,
 * and initialises the base URLs, the developer config and the image loader. It then restores the
 * learning character and step-by-step settings. The login flag is read from and written to
 * preferences on every call, while user id, API key, account and the other session values are kept
 * only in memory.
 */
package com.meldelin.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meldelin.developer.DeveloperConfig;
import com.meldelin.http.Util;
import com.meldelin.protocol.Api;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口，保存全局状态：登录用户、偏好设置、服务器状态码。
 * 成员都是静态的，App.x、App.getX()、App.Companion.getX()、App.instance.getX() 指的是同一个成员。
 */
public class App extends Application {

    public static App instance;
    public static App Companion;
    public static App companion;

    public static Context appContext;
    public static SharedPreferences sharedPreferences;
    /**
     * setLogin applies through this shared editor, so any other edits pending on it are written at
     * the same time.
     */
    public static SharedPreferences.Editor sharedPreferencesEditor;

    /** 当前登录用户，未登录时为 -1 */
    public static int userId = -1;
    /**
     * Empty until setApiKey is called; it is kept in memory only, so a new process starts without
     * it.
     */
    public static String apiKey = "";
    /** 登录账号（手机号或邮箱） */
    public static String account = "";
    /** 登录方式：1 手机，2 邮箱 */
    public static int accountType = 1;
    /** 用户类型（服务器的 usertype） */
    public static int userType = 1;
    /** 学习字体：1 简体，2 繁体 */
    public static int learningCharacter = 1;
    /** 按顺序学习课程 */
    public static boolean stepByStep;
    public static boolean isTeacher;
    public static boolean isGuestLogin;

    /**
     * Kept in memory only and never written to preferences, so it resets to false in each new
     * process.
     */
    private static boolean justLogin;
    private static boolean showGuide = true;
    private static boolean googlePlay = true;

    // 服务器返回的状态码（成功为 20200）
    /** 单点登录：账号已在别处登录 */
    private static final int LOGGED_IN_ELSEWHERE_CODE = -10007;
    private static final int ACCOUNT_NOT_EXIST_CODE = -30001;
    private static final int PASSWORD_MISMATCH_CODE = -30002;
    /** 超出教师绑定设备数 */
    private static final int TEACHER_BINDING_CODE = -30005;
    /** 验证码无效 */
    private static final int IO_ERROR_CODE = -40001;
    /** 验证码过期 */
    private static final int TIMEOUT_ERROR_CODE = -40002;
    /** 验证码错误 */
    private static final int INCORRECT_VERIFICATION_CODE = -40003;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Companion = this;
        companion = this;
        appContext = getApplicationContext();
        Util.context = appContext;
        // The preferences are opened before the two reads below, which need them.
        sharedPreferences = getSharedPreferences("meldelin", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

        Api.initBaseUrls();
        DeveloperConfig.init();
        // ImageLoader needs this one-time init before any image can be shown; the default
        // configuration is used.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Falls back to 1 and false when nothing was saved. setLearningCharacter and setStepByStep
        // change only these in-memory copies.
        learningCharacter = sharedPreferences.getInt(PrefKeyConstant.SETTING_LEARNING_CHARACTER, 1);
        stepByStep = sharedPreferences.getBoolean(PrefKeyConstant.SETTING_LEARNING_LESSONS_STEP_BY_STEP, false);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static void setUserId(int userId) {
        App.userId = userId;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String apiKey) {
        App.apiKey = apiKey;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        App.account = account;
    }

    public static int getAccountType() {
        return accountType;
    }

    public static void setAccountType(int accountType) {
        App.accountType = accountType;
    }

    public static int getUserType() {
        return userType;
    }

    public static int getLearningCharacter() {
        return learningCharacter;
    }

    public static void setLearningCharacter(int learningCharacter) {
        App.learningCharacter = learningCharacter;
    }

    public static boolean isStepByStep() {
        return stepByStep;
    }

    public static void setStepByStep(boolean stepByStep) {
        App.stepByStep = stepByStep;
    }

    /**
     * Read from preferences on each call, so the flag survives a restart, unlike userId.
     */
    public static boolean isLogin() {
        return sharedPreferences.getBoolean(PrefKeyConstant.IS_LOGIN, false);
    }

    public static void setLogin(boolean login) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // isLogin sees the new value immediately.
        sharedPreferencesEditor.putBoolean(PrefKeyConstant.IS_LOGIN, login).apply();
    }

    public static boolean isJustLogin() {
        return justLogin;
    }

    public static void setJustLogin(boolean justLogin) {
        App.justLogin = justLogin;
    }

    public static void setShowGuide(boolean showGuide) {
        App.showGuide = showGuide;
    }

    public static boolean isGooglePlay() {
        return googlePlay;
    }

    public static void setGooglePlay(boolean googlePlay) {
        App.googlePlay = googlePlay;
    }

    /** 以美元标价（海外版） */
    public static boolean isDollarPrice() {
        // Returns a constant that no setter can change.
        return true;
    }

    /** 使用海外下载地址 */
    public static boolean isForceCheat() {
        return false;
    }

    /**
     * 开发者模式（可调试版本的开发者选项）。发布版本中为 false，会员与步骤限制照常生效。
     */
    public static boolean initDeveloperTools() {
        return false;
    }

    /**
     * Each of these getters returns one of the constants above unchanged.
     */
    public static int getLoggedInElsewhereCode() {
        return LOGGED_IN_ELSEWHERE_CODE;
    }

    public static int getIncorrectVerificationCode() {
        return INCORRECT_VERIFICATION_CODE;
    }

    public static int getAccountNotExistCode() {
        return ACCOUNT_NOT_EXIST_CODE;
    }

    public static int getPasswordMismatchCode() {
        return PASSWORD_MISMATCH_CODE;
    }

    public static int getTeacherBindingCode() {
        return TEACHER_BINDING_CODE;
    }

    public static int getIoErrorCode() {
        return IO_ERROR_CODE;
    }

    public static int getTimeoutErrorCode() {
        return TIMEOUT_ERROR_CODE;
    }
}
