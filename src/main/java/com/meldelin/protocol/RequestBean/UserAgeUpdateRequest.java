/*
 * Carries the age as text, with the request id passed to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserAgeUpdateRequest extends BaseRequest{

    private String age;

    public UserAgeUpdateRequest(int requestId, String age) {
        super(requestId);
        this.age = age;
    }

}
