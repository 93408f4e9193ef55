/*
 * Holds one mobile string and forwards the request id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserMobileUpdateRequest extends BaseRequest{

    private String mobile;

    public UserMobileUpdateRequest(int requestId, String mobile) {
        super(requestId);
        this.mobile = mobile;
    }

}
