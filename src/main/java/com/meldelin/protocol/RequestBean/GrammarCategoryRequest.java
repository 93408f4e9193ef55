/*
 * Request bean pairing a unit ID with a lesson category ID; the constructor takes unit first,
 * though the sample above lists category first.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class GrammarCategoryRequest
 *@description 获取单节课程列表
 */
public class GrammarCategoryRequest extends BaseRequest {
	private int unit_id;
	private int lesson_category_id;

	/**
	 * lesson_category_id  1
	 * unit_id : 1
	 */
	public GrammarCategoryRequest(int requestID, int unit_id, int lesson_category_id) {
		super(requestID);
		this.unit_id = unit_id;
		this.lesson_category_id = lesson_category_id;
	}
}
