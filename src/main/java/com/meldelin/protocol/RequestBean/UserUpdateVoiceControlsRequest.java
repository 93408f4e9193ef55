/*
 * Carries only voice_control, which UserInsertControlsRequest also sends, and forwards the request
 * id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserUpdateVoiceControlsRequest extends BaseRequest{

    private String voice_control;

    public UserUpdateVoiceControlsRequest(int requestId, String voice_control) {
        super(requestId);
        this.voice_control = voice_control;
    }

}
