package com.meldelin.protocol.RequestBean;

/**
 *@class EmailSMSSendRequest
 *@description 短信邮箱验证接口传输数据
 */
public class EmailSMSSendRequest extends SignBaseRequest {

	/**
	 * client_id : 手机号或邮箱
	 * type : 验证码类型
	 * source : 来源终端
	 * is_user : 用户状态
	 * template_id : 短信模板id
	 * template_data : 短信模板内容
	 */
	private String client_id;
	private int type;
	private int source;
	private String template_id;
	private String template_data;
	private int is_user;

	/**
	 * No request id is taken, and ext comes from SignBaseRequest. is_user is the last argument,
	 * although it is listed fourth in the field notes above.
	 */
	public EmailSMSSendRequest(String client_id, int type, int source, String template_id, String template_data, int is_user) {
		this.client_id = client_id;
		this.type = type;
		this.source = source;
		this.template_id = template_id;
		this.template_data = template_data;
		this.is_user = is_user;
	}
}
