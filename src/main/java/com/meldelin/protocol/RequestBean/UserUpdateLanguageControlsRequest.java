/*
 * Carries only language_control, one of the three values that UserInsertControlsRequest sets
 * together, with the request id passed to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserUpdateLanguageControlsRequest extends BaseRequest{

    private String language_control;

    public UserUpdateLanguageControlsRequest(int requestId, String language_control) {
        super(requestId);
        this.language_control = language_control;
    }

}
