/*
 * Has the same shape as SpeakingRequest: a unit id and a question category id, each set once, plus
 * the request id given to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class WritingRequest extends BaseRequest{

    private int unit_id;

    private int question_category_id;

    public WritingRequest(int requestId, int unit_id, int question_category_id) {
        super(requestId);
        this.unit_id = unit_id;
        this.question_category_id = question_category_id;
    }

}
