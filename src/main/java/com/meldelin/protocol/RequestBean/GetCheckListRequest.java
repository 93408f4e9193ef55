/*
 * Request bean asking for one unit's check-in list by its unit ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class GetCheckListRequest
 *@description 获取打卡列表
 */
public class GetCheckListRequest extends BaseRequest {
	private int unit_id;

	public GetCheckListRequest(int requestID, int unit_id) {
		super(requestID);
		this.unit_id = unit_id;
	}
}
