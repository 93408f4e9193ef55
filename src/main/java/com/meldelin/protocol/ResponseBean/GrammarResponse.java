/*
 * Holds the grammar point list, where each DataEntity has a name and examples in two scripts, a
 * translation, notes, a video link and image, and a learn status the client can overwrite. Entries
 * are Serializable so a whole entry can be passed between screens, which requires every field type
 * to stay serializable too.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /grammar/get_lists.
 */
public class GrammarResponse extends BaseResponse {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Passed to VideoClassActivity as a Serializable extra.
     */
    public static class DataEntity implements Serializable {

        private int id;
        /** grouping key */
        private String title;
        private String name;
        private String traditional_name;
        private String translation;
        private String notes;
        private String video_img;
        private String video_url;
        /** 20 learned */
        private int learn_log_status;
        /**
         * Each inner list is one example, and this class does not check the layout of strings
         * inside it.
         */
        private List<List<String>> example;
        private List<List<String>> traditional_example;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getTraditional_name() {
            return traditional_name;
        }

        public String getTranslation() {
            return translation;
        }

        public String getNotes() {
            return notes;
        }

        public String getVideo_img() {
            return video_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getLearn_log_status() {
            return learn_log_status;
        }

        /**
         * Lets the client mark an entry as learned locally without fetching the list again.
         */
        public void setLearn_log_status(int learn_log_status) {
            this.learn_log_status = learn_log_status;
        }

        public List<List<String>> getExample() {
            return example;
        }

        public List<List<String>> getTraditional_example() {
            return traditional_example;
        }
    }
}
