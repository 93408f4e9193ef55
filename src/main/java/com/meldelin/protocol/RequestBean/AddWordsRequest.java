/*
 * Request bean for collecting a word; word_id is a String, so values too large for an int, like
 * the sample above, pass through as text.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class AddWordsRequest
 *@description 单词收藏
 */
public class AddWordsRequest extends BaseRequest {
	/**
	 * word_id : 3914099601178738514
	 * type : 1
	 */
	private String word_id;
	private int type;

	public AddWordsRequest(int requestID, String word_id, int type) {
		super(requestID);
		this.word_id = word_id;
		this.type = type;
	}

}
