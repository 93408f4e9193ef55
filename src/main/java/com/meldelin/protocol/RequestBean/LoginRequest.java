package com.meldelin.protocol.RequestBean;

/**
 *@class LoginRequest
 *@description 登录接口
 */
public class LoginRequest extends SignBaseRequest {
	/**
	 * client_id : xxx
	 * type : 0
	 * password : xxx
	 * source : 1
	 */
	private String client_id;
	private int type;
	private String password;
	private int source;

	/**
	 * There is no request id. ext is filled by the SignBaseRequest constructor when this object is
	 * created.
	 */
	public LoginRequest(String clientId, int type, String password, int source) {
		this.client_id = clientId;
		this.type = type;
		this.password = password;
		this.source = source;
	}
}
