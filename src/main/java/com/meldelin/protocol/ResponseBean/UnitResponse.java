/*
 * Holds the unit catalogue as a list of sections, each an inner list of units. Every unit carries
 * display texts, a goals list, a learn status, purchase and free flags, two price strings and its
 * level_id. The learn status, is_buy and is_free have setters so the client can update a unit in
 * place, for example after a purchase, without parsing a new reply.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /index/get_unit_list_v1_2: one inner list per section.
 */
public class UnitResponse extends BaseResponse {

    private List<List<DataEntity>> data;

    public List<List<DataEntity>> getData() {
        return data;
    }

    public static class DataEntity {

        private int id;
        private String name;
        /** section title */
        private String title;
        private String shortdesc;
        /** section image path */
        private String icon;
        private String lesson;
        private String bg_url;
        /** learning goals */
        private List<String> desc;
        /** 10 unlocked, 15 learning, 20 finished */
        private int learn_log_status;
        /**
         * The purchase and free flags are ints and read 0 when the reply omits them.
         */
        private int is_buy;
        private int is_free;
        /**
         * Prices are strings and must be parsed before they are used as numbers.
         */
        private String price;
        private String rmb_price;
        private int level_id;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getShortdesc() {
            return shortdesc;
        }

        public String getIcon() {
            return icon;
        }

        public String getLesson() {
            return lesson;
        }

        public String getBg_url() {
            return bg_url;
        }

        public List<String> getDesc() {
            return desc;
        }

        public int getLearn_log_status() {
            return learn_log_status;
        }

        public void setLearn_log_status(int learn_log_status) {
            this.learn_log_status = learn_log_status;
        }

        public int getIs_buy() {
            return is_buy;
        }

        /**
         * Changes only this object, and the response sees the change because getData returns the
         * stored list, not a copy.
         */
        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public String getPrice() {
            return price;
        }

        public String getRmb_price() {
            return rmb_price;
        }

        public int getLevel_id() {
            return level_id;
        }
    }
}
