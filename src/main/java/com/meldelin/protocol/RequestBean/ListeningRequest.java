/*
 * Request bean selecting listening content by unit ID and question category ID, in that
 * constructor order.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class ListeningRequest
 *@description 获取课程下的听力课程内容
 */
public class ListeningRequest extends BaseRequest {
	private int unit_id;
	private int question_category_id;

	public ListeningRequest(int requestID, int unit_id, int question_category_id) {
		super(requestID);
		this.unit_id = unit_id;
		this.question_category_id = question_category_id;
	}
}
