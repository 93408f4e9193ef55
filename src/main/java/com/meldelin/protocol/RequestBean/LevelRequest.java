/*
 * Request bean carrying a stage ID to list that stage's levels.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class LevelRequest
 *@description 获取阶段列表
 */
public class LevelRequest extends BaseRequest {
	/**
	 * stage_id : 1
	 */
	private int stage_id;

	public LevelRequest(int requestID, int stage_id) {
		super(requestID);
		this.stage_id = stage_id;
	}

}
