/*
 * Request bean with no fields of its own; only the request ID is passed on.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class CreditBillListRequest
 *@description 获取支付账单
 */
public class CreditBillListRequest extends BaseRequest {
	public CreditBillListRequest(int requestID) {
		super(requestID);
	}
}
