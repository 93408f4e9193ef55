/*
 * Passes the user ID to the base constructor as the request ID and also stores it in the inherited
 * user_id field.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class AllGrammarListRequest
 *@description 获取所有课程
 */
public class AllGrammarListRequest extends BaseRequest {
	/**
	 * user_id : 4
	 */
	public AllGrammarListRequest(int user_id) {
		super(user_id);
		this.user_id = user_id;
	}
}
