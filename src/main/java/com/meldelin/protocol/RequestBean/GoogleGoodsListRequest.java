/*
 * Request bean with no fields of its own; only a request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class GoogleGoodsListRequest
 *@description 获取谷歌商品列表
 */
public class GoogleGoodsListRequest extends BaseRequest {
	public GoogleGoodsListRequest(int requestID) {
		super(requestID);
	}
}
