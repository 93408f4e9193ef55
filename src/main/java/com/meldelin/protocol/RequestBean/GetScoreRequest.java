/*
 * Request bean naming one lesson category by ID whose module score is requested, under a request
 * ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class GetScoreRequest
 *@description 获取特定评测模块分数
 */
public class GetScoreRequest extends BaseRequest {
	/**
	 * lesson_category_id : 具体的模块id
	 */
	private int lesson_category_id;

	public GetScoreRequest(int requestID, int lesson_category_id) {
		super(requestID);
		this.lesson_category_id = lesson_category_id;
	}
}
