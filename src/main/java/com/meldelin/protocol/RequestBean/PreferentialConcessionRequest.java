/*
 * Request bean carrying only the user code ID; the rule ID in the scheme above is not a field
 * here.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class PreferentialConcessionRequest
 *@description 优惠码兑换后跳转到课程页面
 urlscheme://pay/:rule_id:user_code_id
 */
public class PreferentialConcessionRequest extends BaseRequest {
	private String user_code_id;

	public PreferentialConcessionRequest(int requestID, String user_code_id) {
		super(requestID);
		this.user_code_id = user_code_id;
	}

}
