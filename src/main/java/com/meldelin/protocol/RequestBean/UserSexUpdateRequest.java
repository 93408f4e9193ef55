/*
 * Carries sex as an integer, with the request id sent to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserSexUpdateRequest extends BaseRequest{

    private int sex;

    public UserSexUpdateRequest(int requestId, int sex) {
        super(requestId);
        this.sex = sex;
    }

}
