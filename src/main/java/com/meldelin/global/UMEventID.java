/*
 * Lists analytics event ids as interface constants. Each is public, static and final, and each
 * value is identical to its name. The ids are grouped by where the tracked action happens: a
 * subscription payment success, account sign-up, login and password setting, video subtitle
 * choices, home page learning entries and the left side menu. Events are matched by exact string,
 * so changing a value records a different event instead of renaming the existing one.
 */
package com.meldelin.global;

/**
 * 友盟统计事件ID
 */
public interface UMEventID {

    /**
     * Recorded when a subscription plan payment succeeds.
     */
    String Left_Subscription_Plans_PaySuccess = "Left_Subscription_Plans_PaySuccess";

    /**
     * Account actions: sign-up, login and setting a password.
     */
    String User_userSignUp = "User_userSignUp";
    String User_userLogin = "User_userLogin";
    String User_userSetPassword = "User_userSetPassword";

    /**
     * Subtitle language choices and subtitle toggling for videos.
     */
    String V_Sub_Chinese = "V_Sub_Chinese";
    String V_Sub_English = "V_Sub_English";
    String V_Sub_Pinyin = "V_Sub_Pinyin";
    String Video_Subtitle = "Video_Subtitle";
    /**
     * Home page and learning entries, including the top button, each skill, final task, grammar,
     * pinyin charts and the plus content.
     */
    String HomePageFunction = "HomePageFunction";
    String SubtitleVideo = "SubtitleVideo";
    String LeftViewStruct = "LeftViewStruct";
    String HomeOpenLeftView = "HomeOpenLeftView";
    String HomePage_Learn = "HomePage_Learn";
    String HomePage_Word = "HomePage_Word";
    String Home_FinalTask_Hint = "Home_FinalTask_Hint";
    String Home_FinalTask_ViewDialogue = "Home_FinalTask_ViewDialogue";
    String Home_Learn_Listening = "Home_Learn_Listening";
    String Home_Learn_Reading = "Home_Learn_Reading";
    String Home_Learn_TopBtn = "Home_Learn_TopBtn";
    String Home_Learn_TopBtn_Entry = "Home_Learn_TopBtn_Entry";
    String Home_Learn_TopBtn_Introductory = "Home_Learn_TopBtn_Introductory";
    String Home_Learn_Video = "Home_Learn_Video";
    String Home_Learn_Writing = "Home_Learn_Writing";
    String Home_Listening_Supple = "Home_Listening_Supple";
    String Home_Listening_Transcript = "Home_Listening_Transcript";
    String Home_Speaking_Hint = "Home_Speaking_Hint";
    String Home_learn_FinalTask = "Home_learn_FinalTask";
    String Home_learn_Grammar = "Home_learn_Grammar";
    String Home_learn_PinYinFinal = "Home_learn_PinYinFinal";
    String Home_learn_PinyinChart = "Home_learn_PinyinChart";
    String Home_learn_PinyinInitial = "Home_learn_PinyinInitial";
    String Home_learn_Plus = "Home_learn_Plus";
    String Home_learn_Plus_Grammar = "Home_learn_Plus_Grammar";
    String Home_learn_Plus_Words = "Home_learn_Plus_Words";
    String Home_learn_Speaking = "Home_learn_Speaking";
    /**
     * Left menu entries, their contact and resource sub-items, the simplified characters setting
     * and viewing all subscription plans.
     */
    String LeftV_AboutUs = "LeftV_AboutUs";
    String LeftV_Contact = "LeftV_Contact";

    String LeftV_Home = "LeftV_Home";
    String LeftV_Person = "LeftV_Person";
    String LeftV_Resource = "LeftV_Resource";
    String LeftV_Setting = "LeftV_Setting";
    String LeftV_Subscription = "LeftV_Subscription";
    String LeftView_Contact_FAQ = "LeftView_Contact_FAQ";
    String LeftView_Resource_Basic = "LeftView_Resource_Basic";
    String LeftView_Resource_LearnedGrammar = "LeftView_Resource_LearnedGrammar";
    String LeftView_Resource_LearnedWords = "LeftView_Resource_LearnedWords";
    String LeftView_Resource_PinyinChart = "LeftView_Resource_PinyinChart";
    String LeftView_Resource_PinyinFinals = "LeftView_Resource_PinyinFinals";
    String LeftView_Resource_PinyinInitials = "LeftView_Resource_PinyinInitials";
    String LeftView_Resource_Suppl = "LeftView_Resource_Suppl";
    String LeftView_Setting_LearningSimplifiedCharacters = "LeftView_Setting_LearningSimplifiedCharacters";
    String LeftView_Subscription_ViewAllThePlans = "LeftView_Subscription_ViewAllThePlans";
}
