/*
 * Request bean carrying one lesson category ID whose question-type picture list is requested.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class GrammarRequest
 *@description 获取题型图片信息列表
 */
public class GrammarRequest extends BaseRequest {
	/**
	 * lesson_category_id: 1
	 */
	private int lesson_category_id;

	public GrammarRequest(int requestID, int lesson_category_id) {
		super(requestID);
		this.lesson_category_id = lesson_category_id;
	}

}
