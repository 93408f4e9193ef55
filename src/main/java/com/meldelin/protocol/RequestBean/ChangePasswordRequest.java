/*
 * Request bean holding the old and the new password; the constructor takes them in that order, old
 * first.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@class ChangePasswordRequest
 *@description 修改密码
 */
public class ChangePasswordRequest extends BaseRequest {
	private String old_pwd;
	private String new_pwd;

	public ChangePasswordRequest(int requestID, String old_pwd, String new_pwd) {
		super(requestID);
		this.old_pwd = old_pwd;
		this.new_pwd = new_pwd;
	}

}
