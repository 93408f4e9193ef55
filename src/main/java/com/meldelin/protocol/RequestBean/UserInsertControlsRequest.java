/*
 * Bundles notice_date, voice_control and language_control strings in one request, whereas each of
 * the update classes carries only one of them; the request id goes to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserInsertControlsRequest extends BaseRequest{

    private String notice_date;

    private String voice_control;

    private String language_control;

    public UserInsertControlsRequest(int requestId, String notice_date, String voice_control, String language_control) {
        super(requestId);
        this.notice_date = notice_date;
        this.voice_control = voice_control;
        this.language_control = language_control;
    }

}
