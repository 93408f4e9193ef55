/*
 * Request bean carrying only the word ID to remove from the collection, kept as a String as in
 * AddWordsRequest.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class CancelCollectWordsRequest
 *@description 取消单词收藏
 */
public class CancelCollectWordsRequest extends BaseRequest {
	/**
	 * word_id : 3914099601178738514
	 */
	private String word_id;

	public CancelCollectWordsRequest(int requestID, String word_id) {
		super(requestID);
		this.word_id = word_id;
	}

}
