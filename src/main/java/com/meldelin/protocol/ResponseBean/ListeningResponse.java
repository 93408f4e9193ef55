/*
 * Holds a listening reply: an integer code, the env, msg and sys_time strings, and a list of
 * DataBean items, each with stems, transcripts, audio and video links and bookkeeping values.
 * Every field is read and written only through plain getters and setters. An instance therefore
 * starts with zero ints and null references until something fills it. The outer class implements
 * only the empty IResponse interface, while each DataBean also implements Serializable. Only
 * DataBean overrides toString.
 */
package com.meldelin.protocol.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class ListeningResponse implements IResponse {

    /**
     * Stays 0 until setCode runs, so a 0 here cannot tell an unset code from a real one.
     */
    private int code;
    private String env;
    private String msg;
    private String sys_time;
    /**
     * Stays null until setData is called; an empty reply list and a missing one are different
     * states here.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it shows in this
     * object too.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item of the data list; no field is checked or derived from another, so any combination
     * the setters receive is kept exactly as given.
     */
    public static class DataBean implements Serializable {

        private int audio_type;
        private String chinese_stem;
        private int create_id;
        private String create_name;
        private String create_time;
        private String english_stem;
        /**
         * Primitive ints such as id, type and unit_id default to 0 when never set, while the
         * String and List fields default to null.
         */
        private int id;
        private int is_show;
        /**
         * Kept apart from slow_audio_url; nothing here requires both to be set, so either may be
         * null on its own.
         */
        private String normal_audio_url;
        private String pinyin_stem;
        /**
         * Held as a String here, so getQuestion_category_id returns text rather than a number.
         */
        private String question_category_id;
        private String slow_audio_url;
        private String title;
        private String traditional_stem;
        private int transcript_type;
        private int type;
        private int unit_id;
        private String update_time;
        private String video_url;
        /**
         * The six List fields form three pairs, each plain list beside one prefixed traditional_;
         * no code here ties the sizes or contents of a pair together.
         */
        private List<String> additional_word;
        private List<String> dialog_stem;
        private List<String> traditional_additional_word;
        private List<String> traditional_dialog_stem;
        private List<String> traditional_transcript;
        private List<String> transcript;

        public int getAudio_type() {
            return audio_type;
        }

        public void setAudio_type(int audio_type) {
            this.audio_type = audio_type;
        }

        public String getChinese_stem() {
            return chinese_stem;
        }

        public void setChinese_stem(String chinese_stem) {
            this.chinese_stem = chinese_stem;
        }

        public int getCreate_id() {
            return create_id;
        }

        public void setCreate_id(int create_id) {
            this.create_id = create_id;
        }

        public String getCreate_name() {
            return create_name;
        }

        public void setCreate_name(String create_name) {
            this.create_name = create_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getEnglish_stem() {
            return english_stem;
        }

        public void setEnglish_stem(String english_stem) {
            this.english_stem = english_stem;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returned as the raw int; this class does not treat it as a boolean, so any value the
         * setter received comes back unchanged.
         */
        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getNormal_audio_url() {
            return normal_audio_url;
        }

        public void setNormal_audio_url(String normal_audio_url) {
            this.normal_audio_url = normal_audio_url;
        }

        public String getPinyin_stem() {
            return pinyin_stem;
        }

        public void setPinyin_stem(String pinyin_stem) {
            this.pinyin_stem = pinyin_stem;
        }

        public String getQuestion_category_id() {
            return question_category_id;
        }

        public void setQuestion_category_id(String question_category_id) {
            this.question_category_id = question_category_id;
        }

        public String getSlow_audio_url() {
            return slow_audio_url;
        }

        public void setSlow_audio_url(String slow_audio_url) {
            this.slow_audio_url = slow_audio_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTraditional_stem() {
            return traditional_stem;
        }

        public void setTraditional_stem(String traditional_stem) {
            this.traditional_stem = traditional_stem;
        }

        public int getTranscript_type() {
            return transcript_type;
        }

        public void setTranscript_type(int transcript_type) {
            this.transcript_type = transcript_type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(int unit_id) {
            this.unit_id = unit_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * Returns the stored list itself; a null result means the list was never set or was set to
         * null.
         */
        public List<String> getAdditional_word() {
            return additional_word;
        }

        public void setAdditional_word(List<String> additional_word) {
            this.additional_word = additional_word;
        }

        public List<String> getDialog_stem() {
            return dialog_stem;
        }

        public void setDialog_stem(List<String> dialog_stem) {
            this.dialog_stem = dialog_stem;
        }

        public List<String> getTraditional_additional_word() {
            return traditional_additional_word;
        }

        public void setTraditional_additional_word(List<String> traditional_additional_word) {
            this.traditional_additional_word = traditional_additional_word;
        }

        public List<String> getTraditional_dialog_stem() {
            return traditional_dialog_stem;
        }

        public void setTraditional_dialog_stem(List<String> traditional_dialog_stem) {
            this.traditional_dialog_stem = traditional_dialog_stem;
        }

        public List<String> getTraditional_transcript() {
            return traditional_transcript;
        }

        public void setTraditional_transcript(List<String> traditional_transcript) {
            this.traditional_transcript = traditional_transcript;
        }

        public List<String> getTranscript() {
            return transcript;
        }

        public void setTranscript(List<String> transcript) {
            this.transcript = transcript;
        }

        /**
         * Builds one line from every field in declaration order: ints appear bare, Strings inside
         * single quotes, and Lists through their own toString. For example, id 3 and title "A"
         * give id=3 and title='A'. A null title prints as title='null' and a null transcript as
         * transcript=null.
         */
        @Override
        public String toString() {
            // String concatenation turns each value into text, so a null field never throws here;
            // the output grows with the list contents, which are printed in full.
            return "DataBean{" +
                    "audio_type=" + audio_type +
                    ", chinese_stem='" + chinese_stem + '\'' +
                    ", create_id=" + create_id +
                    ", create_name='" + create_name + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", english_stem='" + english_stem + '\'' +
                    ", id=" + id +
                    ", is_show=" + is_show +
                    ", normal_audio_url='" + normal_audio_url + '\'' +
                    ", pinyin_stem='" + pinyin_stem + '\'' +
                    ", question_category_id='" + question_category_id + '\'' +
                    ", slow_audio_url='" + slow_audio_url + '\'' +
                    ", title='" + title + '\'' +
                    ", traditional_stem='" + traditional_stem + '\'' +
                    ", transcript_type=" + transcript_type +
                    ", type=" + type +
                    ", unit_id=" + unit_id +
                    ", update_time='" + update_time + '\'' +
                    ", video_url='" + video_url + '\'' +
                    ", additional_word=" + additional_word +
                    ", dialog_stem=" + dialog_stem +
                    ", traditional_additional_word=" + traditional_additional_word +
                    ", traditional_dialog_stem=" + traditional_dialog_stem +
                    ", traditional_transcript=" + traditional_transcript +
                    ", transcript=" + transcript +
                    '}';
        }
    }
}
