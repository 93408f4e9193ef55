/*
 * Request bean carrying a single unit ID to fetch that unit's lesson list.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class GetLessonCategoryRequest
 *@description 单元课程列表
 */
public class GetLessonCategoryRequest extends BaseRequest {
	private int unit_id;

	public GetLessonCategoryRequest(int requestID, int unit_id) {
		super(requestID);
		this.unit_id = unit_id;
	}

}
