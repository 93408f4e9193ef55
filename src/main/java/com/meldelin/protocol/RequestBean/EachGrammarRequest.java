/*
 * Request bean carrying a single unit ID alongside the request ID.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class EachGrammarRequest
 */
public class EachGrammarRequest extends BaseRequest {
	private int unit_id;

	public EachGrammarRequest(int requestID, int unit_id) {
		super(requestID);
		this.unit_id = unit_id;
	}
}
