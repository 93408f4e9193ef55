/*
 * Holds one country string beside the request id that the BaseRequest constructor takes.
 */
package com.meldelin.protocol.RequestBean;

public class UserCountryUpdateRequest extends BaseRequest{

    private String country;

    public UserCountryUpdateRequest(int requestId, String country) {
        super(requestId);
        this.country = country;
    }
}
