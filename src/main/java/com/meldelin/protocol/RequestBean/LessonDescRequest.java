/*
 * Request bean carrying one unit ID whose lesson details are requested.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class LessonDescRequest
 *@description 单元课程详情
 */
public class LessonDescRequest extends BaseRequest {
	private int unit_id;

	public LessonDescRequest(int requestID, int unit_id) {
		super(requestID);
		this.unit_id = unit_id;
	}
}
