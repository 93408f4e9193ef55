/*
 * Holds the result of a store purchase check: the token, order code and product id from the reply,
 * plus the user's credit balance as a string. Nothing here checks that they match the purchase
 * that was sent.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /order/google_verify_v1_2.
 */
public class PurchaseCheckResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private String order_code;
        private String product_id;
        private String user_credit;

        public String getToken() {
            return token;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getUser_credit() {
            return user_credit;
        }
    }
}
