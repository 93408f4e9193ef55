/*
 * Carries six sign-up values in private fields with no accessors; it takes no request id and
 * builds on SignBaseRequest's implicit no-argument constructor.
 */
package com.meldelin.protocol.RequestBean;

public class SignUpRequest extends SignBaseRequest{

    private int type;

    private int source;

    private String client_id;

    private String password;

    private String username;

    private String country;

    public SignUpRequest(int type, int source, String client_id, String password, String username, String country) {
        this.type = type;
        this.source = source;
        this.client_id = client_id;
        this.password = password;
        this.username = username;
        this.country = country;
    }
}
