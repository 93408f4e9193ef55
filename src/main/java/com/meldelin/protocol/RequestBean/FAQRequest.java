package com.meldelin.protocol.RequestBean;

/**
 *@class FAQRequest
 *@description faq
 */
public class FAQRequest extends BaseRequest {
	/**
	 * This request carries nothing but the request id.
	 */
	public FAQRequest(int requestID) {
		super(requestID);
	}
}
