/*
 * Sends a unit id and a lesson category id, each set once, with the request id given to
 * BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class VideoRequset extends BaseRequest{

    private int unit_id;

    private int lesson_category_id;

    public VideoRequset(int requestId, int unit_id, int lesson_category_id) {
        super(requestId);
        this.unit_id = unit_id;
        this.lesson_category_id = lesson_category_id;
    }

}
