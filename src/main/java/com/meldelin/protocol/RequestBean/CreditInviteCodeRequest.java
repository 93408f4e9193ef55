/*
 * Request bean with no fields of its own besides the request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class CreditInviteCodeRequest
 */
public class CreditInviteCodeRequest extends BaseRequest {
	public CreditInviteCodeRequest(int requestID) {
		super(requestID);
	}
}
