/*
 * Request bean holding a unit ID and a unit_check_id string which, per the sample above, lists
 * several IDs, each ended by a semicolon.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class AddCheckListRequest
 *@description 添加打卡列表
 */
public class AddCheckListRequest extends BaseRequest {
	/**
	 * unit_check_id : 61;51;54;13;42;47;9;43;27;40;29;
	 * unit_id : 1
	 */
	private String unit_check_id;
	private int unit_id;

	public AddCheckListRequest(int requestID, String unit_check_id, int unit_id) {
		super(requestID);
		this.unit_check_id = unit_check_id;
		this.unit_id = unit_id;
	}

}
