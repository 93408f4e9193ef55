/*
 * Collects the string keys for extras put into and read from Intents and Bundles. Each value
 * spells its constant's name exactly, except LESSON_CATEGORY_ID and QUESTION_CATEGORY_ID, whose
 * values are lowercase. Extras match by exact string, so the sender and the receiver should both
 * refer to the constant instead of a literal. A receiver must also read each key with the same
 * extra type the sender used to put it.
 */
package com.meldelin.global;

/**
 * Activity，Fragment之间进行跳转时键值对中使用的key.
 */
public class IntentKeyConstant {

    /**
     * 书写练习的数据
     */
    public static final String WRITING_PRACTICE_DATA = "WRITING_PRACTICE_DATA";
    /**
     * 阅读练习的数据
     */
    public static final String READING_PRACTICE_DATA = "READING_PRACTICE_DATA";
    /**
     * 听力练习的数据
     */
    public static final String LISTENING_PRACTICE_DATA = "LISTENING_PRACTICE_DATA";

    /**
     * 练习题序号
     */
    public static final String PRACTICE_INDEX = "PRACTICE_INDEX";

    /**
     * 卡片练习的数据
     */
    public static final String CARD_PRACTICE_DATA = "CARD_PRACTICE_DATA";

    /**
     * 语法
     */
    public static final String GRAMMAR_LIST = "GRAMMAR_LIST";

    /**
     * Identifiers of the course hierarchy, from stage down to lesson, each under its own key.
     */
    public static final String STAGE_ID = "STAGE_ID";
    public static final String LEVEL_ID = "LEVEL_ID";
    public static final String UNIT_ID = "UNIT_ID";
    public static final String LESSON_ID = "LESSON_ID";
    /**
     * These two values are lowercase, unlike every other value here, so a literal written as the
     * upper-case name would not find them.
     */
    public static final String LESSON_CATEGORY_ID = "lesson_category_id";
    public static final String QUESTION_CATEGORY_ID = "question_category_id";
    /**
     * Learning state, card type and the following lesson's id are separate entries from LESSON_ID.
     */
    public static final String LEARNING_STATE = "LEARNING_STATE";
    public static final String CARD_TYPE = "CARD_TYPE";
    public static final String NEXT_LESSON_ID = "NEXT_LESSON_ID";

    /**
     * 服务条款与隐私条款
     */
    public static final String TERMS_AND_POLICY = "TERMS_AND_POLICY";

    public static final String CHART_TYPE = "CHART_TYPE";

    /**
     * The coupon's discount type, discount value and id are three independent keys, so each must
     * be put and read on its own.
     */
    public static final String COUPON_DISCOUNT_TYPE = "COUPON_DISCOUNT_TYPE";
    public static final String COUPON_DISCOUNT = "COUPON_DISCOUNT";
    public static final String COUPON_ID = "COUPON_ID";

    /**
     * 通过订单列表跳转
     */
    public static final String FROM_ORDER_LIST = "FROM_ORDER_LIST";
    /**
     * Details of a purchasable item: name, unit count, lesson count, coin price and rule id.
     */
    public static final String GOODS_NAME = "GOODS_NAME";
    public static final String GOODS_UNIT_COUNT = "GOODS_UNIT_COUNT";
    public static final String GOODS_LESSON_COUNT = "GOODS_LESSON_COUNT";
    public static final String GOODS_COINS_PRICE = "GOODS_COINS_PRICE";
    public static final String GOODS_RULE_ID = "GOODS_RULE_ID";
    /**
     * LESSON is a different key from LESSON_ID above, so values stored under the two never
     * overwrite each other.
     */
    public static final String LESSON = "LESSON";

    public static final String GOODS_PRODUCT_ID = "GOODS_PRODUCT_ID";

    /**
     * 用户积分
     */
    public static final String USER_CREDIT = "USER_CREDIT";

    /**
     * 学习日志
     */
    public static final String LEARN_LOG = "LEARN_LOG";
    /**
     * A separate key from LEARN_LOG, so setting one extra does not set the other.
     */
    public static final String LEARN_LOG_TYPE = "LEARN_LOG_TYPE";

    /**
     * 音频日志
     */
    public static final String AUDIO_LOG = "AUDIO_LOG";

    /**
     * 练习入口类型标志
     */
    public static final String PRACTIC_ENTRY_TYPE = "PRACTIC_ENTRY_TYPE";

    /**
     * 练习完成的类型
     */
    public static final String PRACTICE_COMPLETED_TYPE = "PRACTICE_COMPLETED_TYPE";

    /**
     * 听说读写练习的类型
     */
    public static final String LISTENING_PRACTICE_TYPE = "LISTENING_PRACTICE_TYPE";
    /**
     * The four skill practice types each have their own key, alongside LISTENING_PRACTICE_TYPE
     * above.
     */
    public static final String SPEAKING_PRACTICE_TYPE = "SPEAKING_PRACTICE_TYPE";
    public static final String READING_PRACTICE_TYPE = "READING_PRACTICE_TYPE";
    public static final String WRITING_PRACTICE_TYPE = "WRITING_PRACTICE_TYPE";

    /**
     * 个人资料修改时，各key值
     */
    public static final String CHANGE_NICK = "CHANGE_NICK";
    /**
     * Further profile fields changed from the same editing flow, together with a password reset
     * key.
     */
    public static final String CHANGE_COUNTRY = "CHANGE_COUNTRY";
    public static final String CHANGE_COUNTRY_CODE = "CHANGE_COUNTRY_CODE";
    public static final String CHANGE_AVATAR_PATH = "CHANGE_AVATAR_PATH";
    public static final String RESET_PASSWORD = "RESET_PASSWORD";

    /**
     * 绑定账号所需的数据
     */
    public static final String BOUND_ACCOUNT_TYPE = "BOUND_ACCOUNT_TYPE";
    /**
     * Account, country code and password keys that go with BOUND_ACCOUNT_TYPE.
     */
    public static final String BOUND_ACCOUNT = "BOUND_ACCOUNT";
    public static final String BOUND_COUNTRY_CODE = "BOUND_COUNTRY_CODE";
    public static final String BOUND_PWD = "BOUND_PWD";

    /**
     * 视频播放需要的参数
     */
    public static final String VIDEO_URL = "VIDEO_URL";
    /**
     * Playback position and playing flag, kept apart from the URL so a receiver can restore where
     * the video stood.
     */
    public static final String VIDEO_POSITION = "VIDEO_POSITION";
    public static final String VIDEO_ISPLAYING = "VIDEO_ISPLAYING";
    public static final String VIDEO_ACTIVITY = "VIDEO_ACTIVITY";

    /**
     * 图片大图
     */
    public static final String BIG_PICTURE = "BIG_PICTURE";
    /**
     * 图片小图
     */
    public static final String SMALL_PICTURE = "SMALL_PICTURE";
    /**
     * Left, top, height and width keys for picture geometry, passed alongside the picture extras.
     */
    public static final String PICTURE_LEFT = "PICTURE_LEFT";
    public static final String PICTURE_TOP = "PICTURE_TOP";
    public static final String PICTURE_HEIGHT = "PICTURE_HEIGHT";
    public static final String PICTURE_WIDTH = "PICTURE_WIDTH";

}
