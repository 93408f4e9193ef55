package com.meldelin.protocol.RequestBean;

/**
 *@class GetMediaRequest
 *@description getMedia
 */
public class GetMediaRequest extends BaseRequest {
	/**
	 * This request has no fields of its own.
	 */
	public GetMediaRequest(int requestID) {
		super(requestID);
	}
}
