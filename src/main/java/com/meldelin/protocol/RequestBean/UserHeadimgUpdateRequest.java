/*
 * Stores one headimg string, set once, and forwards the request id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserHeadimgUpdateRequest extends BaseRequest{

    private String headimg;

    public UserHeadimgUpdateRequest(int requestId, String headimg) {
        super(requestId);
        this.headimg = headimg;
    }

}
