package com.meldelin.protocol.RequestBean;

/**
 *@class OrderListRequest
 *@description 订单列表
 */
public class OrderListRequest extends BaseRequest {
	/**
	 * Only the request id is passed; no filter fields exist.
	 */
	public OrderListRequest(int requestID) {
		super(requestID);
	}
}
