/*
 * Holds a word list, where each entry has its name in two scripts, pinyin, property, translation,
 * an audio link and a collected flag. The flag is an int that only isCollect interprets,
 * setIs_collect writes directly and changeCollect toggles in place.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /words/get_lists and /words_user/words_list.
 */
public class WordsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String traditional_name;
        private String pinyin;
        private String property;
        private String translation;
        private String audio_url;
        /** 1 collected */
        private int is_collect;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTraditional_name() {
            return traditional_name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getProperty() {
            return property;
        }

        public String getTranslation() {
            return translation;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        /**
         * Only exactly 1 counts as collected.
         */
        public boolean isCollect() {
            return is_collect == 1;
        }

        public void changeCollect() {
            // Toggles by way of isCollect, so an unexpected value such as 2 becomes 1 and 1
            // becomes 0. The change affects only this object, not the server.
            this.is_collect = isCollect() ? 0 : 1;
        }
    }
}
