/*
 * Adds a fixed type value of "1" to the base request built from appVersion.
 */
package com.meldelin.protocol.RequestBean;

public class UpdateVersionRequest extends BaseRequest {

    private String type = "1";

    public UpdateVersionRequest(int appVersion) {
        super(appVersion);
    }
}
