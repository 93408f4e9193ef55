/*
 * Combines a request id, given to BaseRequest, with type, relations id and status integers that
 * stay fixed after construction.
 */
package com.meldelin.protocol.RequestBean;

public class UpdateLearnLogsRequest extends BaseRequest{

    private int type;

    private int relations_id;

    private int status;

    public UpdateLearnLogsRequest(int requestId, int type, int relations_id, int status) {
        super(requestId);
        this.type = type;
        this.relations_id = relations_id;
        this.status = status;
    }

}
