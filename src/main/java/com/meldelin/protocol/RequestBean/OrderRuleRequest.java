/*
 * Request bean with no fields of its own, only a request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 * @description 获取查询订单规则
 */
public class OrderRuleRequest extends BaseRequest {
	public OrderRuleRequest(int requestID) {
		super(requestID);
	}
}
