/*
 * Holds one integer type beside the BaseRequest request id.
 */
package com.meldelin.protocol.RequestBean;

public class WordsRequest extends BaseRequest{

    private int type;

    public WordsRequest(int requestId, int type) {
        super(requestId);
        this.type = type;
    }

}
