/*
 * Adds a unit id to the integer type that WordsRequest also carries, with the request id sent to
 * BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class WordsUnitRequest extends BaseRequest{

    private int unit_id;

    private int type;

    public WordsUnitRequest(int requestId, int unit_id, int type) {
        super(requestId);
        this.unit_id = unit_id;
        this.type = type;
    }

}
