package com.meldelin.protocol.RequestBean;

/**
 *@class CountryRequest
 *@description 获取国家
 */
public class CountryRequest extends BaseRequest {
	/**
	 * Only the request id is passed; this request adds no fields.
	 */
	public CountryRequest(int requestID) {
		super(requestID);
	}
}
