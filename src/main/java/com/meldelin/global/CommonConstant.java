package com.meldelin.global;

import com.meldelin.http.Util;

/**
 * 通用常量
 */
public class CommonConstant {

    /** 只含数字 */
    public static final String numberPattern = "^[0-9]+$";

    public static final String EMAIL_REGEX = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    /** 设备与客户端信息（见 SignBaseRequest.Ext） */
    public static final String deviceIdentifier = Util.INSTANCE.getDeviceUuid();
    public static final String deviceModel = Util.INSTANCE.getDeviceModel();
    public static final String deviceOperator = Util.INSTANCE.getAndroidVersion();
    public static final String appVersionName = Util.INSTANCE.getAppVersion();

    /** 快速索引条的字母 */
    public static final String[] indexLetters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /** 拼音表：每行一个韵母，每列一个声母（首列为零声母），空串为不存在的音节 */
    public static final String pinyinTableJson = "["
            + "[\"a\",\"ba\",\"pa\",\"ma\",\"fa\",\"da\",\"ta\",\"na\",\"la\"],"
            + "[\"o\",\"bo\",\"po\",\"mo\",\"fo\",\"\",\"\",\"\",\"\"],"
            + "[\"e\",\"\",\"\",\"me\",\"\",\"de\",\"te\",\"ne\",\"le\"],"
            + "[\"ai\",\"bai\",\"pai\",\"mai\",\"\",\"dai\",\"tai\",\"nai\",\"lai\"]"
            + "]";

    /** 音节对应的四个声调 */
    public static final String pinyinCharJson = "{"
            + "\"ba\":[\"bā\",\"bá\",\"bǎ\",\"bà\"],"
            + "\"ma\":[\"mā\",\"má\",\"mǎ\",\"mà\"],"
            + "\"da\":[\"dā\",\"dá\",\"dǎ\",\"dà\"],"
            + "\"a\":[\"ā\",\"á\",\"ǎ\",\"à\"]"
            + "}";
}
