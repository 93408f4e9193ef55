/*
 * Request bean carrying one coupon code string to bind, under a request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class CouponsBindRequest
 *@description 优惠码绑定
 */
public class CouponsBindRequest extends BaseRequest {
	private String code;

	public CouponsBindRequest(int requestID, String code) {
		super(requestID);
		this.code = code;
	}
}
