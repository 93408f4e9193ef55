/*
 * Wraps one email string and forwards the request id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserEmailUpdateRequest extends BaseRequest{

    private String email;

    public UserEmailUpdateRequest(int requestId, String email) {
        super(requestId);
        this.email = email;
    }

}
