package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /user/regist; also read from a /user/third reply for auth_key.
 */
public class SignUpResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String api_key;
        private int user_id;
        /** non-empty when newly registered */
        private String auth_key;

        public String getApi_key() {
            return api_key;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getAuth_key() {
            return auth_key;
        }
    }
}
