/*
 * Pairs a client id and an integer type with the request id passed to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserRowRequest extends BaseRequest{

    private String client_id;

    private int type;

    public UserRowRequest(int requestId, String client_id, int type) {
        super(requestId);
        this.client_id = client_id;
        this.type = type;
    }

}
