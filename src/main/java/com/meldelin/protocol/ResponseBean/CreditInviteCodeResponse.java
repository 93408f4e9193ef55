/*
 * Carries the invite code returned for the user together with two integer credit figures tied to
 * inviting, exposed only through getters.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /credit/get_invite_code.
 */
public class CreditInviteCodeResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String invite_code;
        /**
         * These are primitive ints, so a field missing from the reply reads as 0 rather than null.
         */
        private int invite_credit;
        private int invite_credit_discount;

        public String getInvite_code() {
            return invite_code;
        }

        public int getInvite_credit() {
            return invite_credit;
        }

        public int getInvite_credit_discount() {
            return invite_credit_discount;
        }
    }
}
