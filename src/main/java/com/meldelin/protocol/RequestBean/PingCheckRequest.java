/*
 * Request bean carrying a charge ID, rule ID and order code, all strings, passed in that
 * constructor order.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class PingCheckRequest
 *@description PingCheckRequest
 */
public class PingCheckRequest extends BaseRequest {
	private String charge_id;
	private String rule_id;
	private String order_code;

	public PingCheckRequest(int requestID, String charge_id, String rule_id, String order_code) {
		super(requestID);
		this.charge_id = charge_id;
		this.rule_id = rule_id;
		this.order_code = order_code;
	}
}
