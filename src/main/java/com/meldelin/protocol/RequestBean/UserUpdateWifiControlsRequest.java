/*
 * Holds an integer watch_network value and hands the request id to BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class UserUpdateWifiControlsRequest extends BaseRequest{

    private int watch_network;

    public UserUpdateWifiControlsRequest(int requestId, int watch_network) {
        super(requestId);
        this.watch_network = watch_network;
    }

}
