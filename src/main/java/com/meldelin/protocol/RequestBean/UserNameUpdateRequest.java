/*
 * Wraps one username string; the request id goes to the BaseRequest constructor.
 */
package com.meldelin.protocol.RequestBean;

public class UserNameUpdateRequest extends BaseRequest{

    private String username;

    public UserNameUpdateRequest(int requestId, String username) {
        super(requestId);
        this.username = username;
    }

}
