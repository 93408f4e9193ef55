/*
 * Request bean with no fields of its own, only a request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class PurchaseListRequest
 *@description 获取刷新限时课程列表
 */
public class PurchaseListRequest extends BaseRequest {
	public PurchaseListRequest(int requestID) {
		super(requestID);
	}
}
