/*
 * Describes the credit packs on sale as a rule text and a list of packs, each with an int id, a
 * credit amount, two price strings and a google_product_id. The pack list is nested inside
 * DataBean, so callers go through getData() and then getCredit_list() and must handle null at
 * either step.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /credit/credit_order_list.
 */
public class PurchaseListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A single text string, returned as received.
         */
        private String credit_ruleinfo;
        private List<CreditListBean> credit_list;

        public String getCredit_ruleinfo() {
            return credit_ruleinfo;
        }

        public List<CreditListBean> getCredit_list() {
            return credit_list;
        }

        public static class CreditListBean {

            private int id;
            private String credit;
            private String price;
            private String rmb_price;
            private String google_product_id;

            public int getId() {
                return id;
            }

            public String getCredit() {
                return credit;
            }

            public String getPrice() {
                return price;
            }

            public String getRmb_price() {
                return rmb_price;
            }

            public String getGoogle_product_id() {
                return google_product_id;
            }
        }
    }
}
