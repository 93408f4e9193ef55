/*
 * A request with only the user id, which BaseProtocol sends as the user_id query parameter.
 */
package com.meldelin.protocol.RequestBean;

/**
 * 普通请求的基类，携带用户 id
 */
public class BaseRequest implements IRequest {

	protected int user_id;

	public BaseRequest(int user_id) {
		this.user_id = user_id;
	}

	/**
	 * 普通请求不带 ext
	 */
	@Override
	public void setExt(String content) {
	}
}
