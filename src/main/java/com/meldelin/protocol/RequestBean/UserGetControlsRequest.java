/*
 * Adds no fields of its own; its constructor only hands the request id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserGetControlsRequest extends BaseRequest{
    public UserGetControlsRequest(int requestId) {
        super(requestId);
    }
}
