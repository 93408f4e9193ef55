/*
 * Carries the api_key and user_id returned after a login; a missing user_id reads as 0 because it
 * is a primitive int.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /user/login and /user/third.
 */
public class LoginResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String api_key;
        private int user_id;

        public String getApi_key() {
            return api_key;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
