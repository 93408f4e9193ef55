/*
 * Carries the user's credit balance as a string in the reply to a charge check, so callers must
 * parse it if they need a number.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /order/check_ping_charge_v1_2.
 */
public class PingCheckResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_credit;

        public String getUser_credit() {
            return user_credit;
        }
    }
}
