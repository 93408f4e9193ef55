/*
 * Passes the request id to BaseRequest and keeps a stem id and a type, each set once.
 */
package com.meldelin.protocol.RequestBean;

public class StemRequest extends BaseRequest{
    private int stem_id;
    private int type;

    public StemRequest(int requestId, int stem_id, int type) {
        super(requestId);
        this.stem_id = stem_id;
        this.type = type;
    }

}
