package com.meldelin.protocol.RequestBean;

/**
 * @description 支付接口
 */
public class OrderTempRequest extends BaseRequest {
	/**
	 * rule_id : 规则 id
	 * pay_type : 支付类型
	 * channel : 支付渠道
	 * amount : 金额
	 * subject : 支付标题
	 * body : 购买课程的名称
	 * user_code_id : 用户绑定 code
	 */
	private String rule_id;
	private String pay_type;
	private String channel;
	private String amount;
	private String subject;
	private String body;
	private String user_code_id;

	/**
	 * amount is a String, not a number. All seven values are Strings, so argument order matters.
	 */
	public OrderTempRequest(int requestID, String rule_id, String pay_type, String channel, String amount, String subject, String body, String user_code_id) {
		super(requestID);
		this.rule_id = rule_id;
		this.pay_type = pay_type;
		this.channel = channel;
		this.amount = amount;
		this.subject = subject;
		this.body = body;
		this.user_code_id = user_code_id;
	}
}
