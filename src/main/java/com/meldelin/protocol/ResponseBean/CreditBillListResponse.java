/*
 * Holds the parsed list of credit ledger entries, where each DataBean is one gain or spend row
 * with its amount, kind, lesson name and time. All fields stay strings exactly as they arrive,
 * with no parsing or checks here.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /credit/credit_detail.
 */
public class CreditBillListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        // Returns the stored list, which stays null if the reply had no data, so callers should
        // check before looping.
        return data;
    }

    public static class DataBean {

        /** "1" gain, "2" spend */
        private String credit_type;
        private String credit;
        /** "1" top-up, "2" referral */
        private String type;
        private String lesson_name;
        /** unix seconds */
        private String order_time;

        public String getCredit_type() {
            return credit_type;
        }

        public String getCredit() {
            return credit;
        }

        public String getType() {
            return type;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public String getOrder_time() {
            return order_time;
        }
    }
}
