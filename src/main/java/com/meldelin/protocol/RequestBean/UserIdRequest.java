/*
 * Declares no fields; its constructor only hands the request id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserIdRequest extends BaseRequest{

    public UserIdRequest(int requestId) {
        super(requestId);
    }

}
