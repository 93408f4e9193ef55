/*
 * Names the SharedPreferences entries that the app reads and writes. They cover the current course
 * position, flags for chart guides, user settings, and the signed-in account's profile and
 * credentials. Each value repeats its constant's name, so changing a value leaves any data saved
 * under the old key unreachable.
 */
package com.meldelin.global;

/**
 * 使用SharedPreference保存数据时的Key常量定义
 */
public class PrefKeyConstant {
    /**
     * Current level id; stage and unit ids follow as separate entries.
     */
    public static final String CURRENT_LEVEL_ID = "CURRENT_LEVEL_ID";

    public static final String CURRENT_STAGE_ID = "CURRENT_STAGE_ID";
    public static final String CURRENT_UNIT_ID = "CURRENT_UNIT_ID";

    /**
     * One flag per chart, so each of the pinyin, finals and initials guides is tracked
     * independently.
     */
    public static final String SHOW_PINYIN_CHART_GUIDE = "SHOW_PINYIN_CHART_GUIDE";
    public static final String SHOW_FINALS_CHART_GUIDE = "SHOW_FINALS_CHART_GUIDE";
    public static final String SHOW_INITIALS_CHART_GUIDE = "SHOW_INITIALS_CHART_GUIDE";

    @Deprecated
    public static final String SETTING_LEARNING_CHARACTER = "SETTING_LEARNING_CHARACTER";
    public static final String SETTING_ONLY_WATCH_VIDEO_ON_WIFI = "SETTING_ONLY_WATCH_VIDEO_ON_WIFI";
    public static final String SETTING_LEARNING_LESSONS_STEP_BY_STEP = "SETTING_LEARNING_LESSONS_STEP_BY_STEP";
    public static final String SETTING_WORDS_PRONUNCIATION = "SETTING_WORDS_PRONUNCIATION";

    /**
     * The reminder switch and its time are stored under two keys, so each must be read separately.
     */
    public static final String SETTING_LEARNING_REMINDER = "SETTING_LEARNING_REMINDER";
    public static final String SETTING_LEARNING_REMINDER_TIME = "SETTING_LEARNING_REMINDER_TIME";

    /**
     * Profile fields of the current user, each under its own key.
     */
    public static final String USER_NICK = "USER_NICK";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String USER_GENDER = "USER_GENDER";

    public static final String USER_COUNTRY = "USER_COUNTRY";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
    public static final String USER_INVITE_CODE = "USER_INVITE_CODE";
    public static final String IS_SUBCRIPTION = "IS_SUBCRIPTION";
    public static final String USER_AGE = "USER_AGE";
    public static final String THIRD_TYPE = "THIRD_TYPE";
    public static final String USER_ID = "USER_ID";
    public static final String API_KEY = "API_KEY";
    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";

    public static final String ACCOUNT = "ACCOUNT";

    /**
     * Login state, password and registration flag sit next to the account identity keys above.
     */
    public static final String IS_LOGIN = "IS_LOGIN";

    public static final String PASSWORD = "PASSWORD";

    public static final String IS_REGISTER = "IS_REGISTER";
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
}
