/*
 * Holds one integer lesson_step, fixed at construction, and passes the request id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserUpdateLessonStepControlsRequest extends BaseRequest{

    private int lesson_step;

    public UserUpdateLessonStepControlsRequest(int requestId, int lesson_step) {
        super(requestId);
        this.lesson_step = lesson_step;
    }

}
