/*
 * Reply to binding a code, with a single entry that has the same fields as
 * CouponsListResponse.DataEntity except id. It has getters only, so copying it into a list entry
 * must go through that class's setters.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /credit/bind_code.
 */
public class CouponsBindResponse extends BaseResponse {

    /**
     * Null when the reply carries no entry.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /** 0 unused */
        private int is_use;
        private String code_id;
        private String code_img;
        private String code_img_used;
        /**
         * credit_time_type and discount stay strings exactly as sent, with no parsing here.
         */
        private String credit_time_type;
        private String discount;

        public int getIs_use() {
            return is_use;
        }

        public String getCode_id() {
            return code_id;
        }

        public String getCode_img() {
            return code_img;
        }

        public String getCode_img_used() {
            return code_img_used;
        }

        public String getCredit_time_type() {
            return credit_time_type;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
