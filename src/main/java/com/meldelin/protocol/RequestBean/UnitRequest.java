/*
 * Sends a level id alongside the request id that BaseRequest receives.
 */
package com.meldelin.protocol.RequestBean;

public class UnitRequest extends BaseRequest {

    private int level_id;

    public UnitRequest(int requestId, int level_id) {
        super(requestId);
        this.level_id = level_id;
    }


}
