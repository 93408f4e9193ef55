/*
 * Extends SignBaseRequest, so it takes no request id; the client id, password and type are fixed
 * at construction.
 */
package com.meldelin.protocol.RequestBean;

public class UserPwdUpdateRequest extends SignBaseRequest{

    private String client_id;

    private String password;

    private int type;

    public UserPwdUpdateRequest(String client_id, String password, int type) {
        this.client_id = client_id;
        this.password = password;
        this.type = type;
    }
}
