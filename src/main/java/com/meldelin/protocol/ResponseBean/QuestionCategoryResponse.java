/*
 * Lists the question categories for a unit, where each entry has an id, name, description, the
 * unit_id it belongs to and a learn status the client can change with setLearn_log_status.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /index/get_question_category.
 */
public class QuestionCategoryResponse extends BaseResponse {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int id;
        private String name;
        private String desc;
        /** 10 unlocked, 15 learning, 20 finished */
        private int learn_log_status;
        private int unit_id;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getLearn_log_status() {
            return learn_log_status;
        }

        /**
         * Overwrites the parsed status without another request, for example moving 15 to 20 after
         * a category is finished.
         */
        public void setLearn_log_status(int learn_log_status) {
            this.learn_log_status = learn_log_status;
        }

        public int getUnit_id() {
            return unit_id;
        }
    }
}
