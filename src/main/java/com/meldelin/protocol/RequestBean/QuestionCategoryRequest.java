/*
 * Request bean asking for the exam-point list of one unit and lesson category, with unit given
 * first in the constructor.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class QuestionCategoryRequest
 *@description 获取考点列表
 */
public class QuestionCategoryRequest extends BaseRequest {
	private int unit_id;
	private int lesson_category_id;

	public QuestionCategoryRequest(int requestID, int unit_id, int lesson_category_id) {
		super(requestID);
		this.unit_id = unit_id;
		this.lesson_category_id = lesson_category_id;
	}
}
