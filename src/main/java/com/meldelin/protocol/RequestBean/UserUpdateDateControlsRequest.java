/*
 * Sends only notice_date, the single-field counterpart of UserInsertControlsRequest, plus the
 * BaseRequest request id.
 */
package com.meldelin.protocol.RequestBean;

public class UserUpdateDateControlsRequest extends BaseRequest{

    private String notice_date;

    public UserUpdateDateControlsRequest(int requestId, String notice_date) {
        super(requestId);
        this.notice_date = notice_date;
    }

}
