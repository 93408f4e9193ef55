/*
 * Pairs a request id, passed up to BaseRequest, with a unit id and a question category id that are
 * fixed at construction.
 */
package com.meldelin.protocol.RequestBean;

public class SpeakingRequest extends BaseRequest {
    private int unit_id;

    private int question_category_id;

    public SpeakingRequest(int requestId, int unit_id, int question_category_id) {
        super(requestId);
        this.unit_id = unit_id;
        this.question_category_id = question_category_id;
    }
}
