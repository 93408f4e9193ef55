/*
 * Reply listing codes. Each entry has an id, a use flag, a code id, two image strings, a time type
 * and a discount. Unlike the bind reply's entry, every field except id has a setter, so an entry
 * built by hand from a bind reply keeps a null id.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /credit/code_list.
 */
public class CouponsListResponse extends BaseResponse {

    /**
     * Null when the reply carries no list.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Also built by hand from a CouponsBindResponse.DataEntity.
     */
    public static class DataEntity {

        /**
         * Has no setter, so only a parsed reply gives it a value.
         */
        private String id;
        /** 0 unused */
        private int is_use;
        private String code_id;
        private String code_img;
        private String code_img_used;
        private String credit_time_type;
        private String discount;

        public String getId() {
            return id;
        }

        public int getIs_use() {
            return is_use;
        }

        /**
         * Changes only this object; nothing here sends the new value anywhere.
         */
        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public String getCode_id() {
            return code_id;
        }

        /**
         * Like the setters below, this stores the value as given with no checks; the setters are
         * how an entry is filled from a bind reply.
         */
        public void setCode_id(String code_id) {
            this.code_id = code_id;
        }

        public String getCode_img() {
            return code_img;
        }

        public void setCode_img(String code_img) {
            this.code_img = code_img;
        }

        public String getCode_img_used() {
            return code_img_used;
        }

        public void setCode_img_used(String code_img_used) {
            this.code_img_used = code_img_used;
        }

        public String getCredit_time_type() {
            return credit_time_type;
        }

        public void setCredit_time_type(String credit_time_type) {
            this.credit_time_type = credit_time_type;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
