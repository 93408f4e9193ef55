/*
 * Request bean carrying a rule ID and a user code ID, both as strings, under the given request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class BuyLessonRequest
 *@description 购买课程
 */
public class BuyLessonRequest extends BaseRequest {
	private String rule_id;
	private String user_code_id;

	public BuyLessonRequest(int requestID, String rule_id, String user_code_id) {
		super(requestID);
		this.rule_id = rule_id;
		this.user_code_id = user_code_id;
	}

}
