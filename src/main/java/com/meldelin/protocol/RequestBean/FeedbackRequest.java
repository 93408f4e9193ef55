/*
 * Request bean for feedback: a contact email and the message content, both strings, under a
 * request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class FeedbackRequest
 *@description 意见反馈
 */
public class FeedbackRequest extends BaseRequest {

	private String email;
	private String content;

	public FeedbackRequest(int requestID, String email, String content) {
		super(requestID);
		this.email = email;
		this.content = content;
	}
}
