/*
 * Request bean for submitting a Google in-app purchase: product, purchase data, its signature,
 * token and paid amount, all as strings.
 */
package com.meldelin.protocol.RequestBean;

/**
 *@description 谷歌内购提交
 */
public class OrderGoogleRequest extends BaseRequest {

	private String rule_id;
	private String package_name;
	private String product_id;
	private String developerPayload;
	private String inappPurchaseData;
	private String inappDataSignature;
	private String token;
	private String pay_amount;

	/**
	 * Parameter order differs from field order (package, product, token, rule, then the purchase
	 * fields), so arguments must follow the constructor, not the field list.
	 */
	public OrderGoogleRequest(int requestID, String package_name, String product_id, String token, String rule_id, String developerPayload, String inappPurchaseData, String inappDataSignature, String pay_amount) {
		super(requestID);
		this.rule_id = rule_id;
		this.package_name = package_name;
		this.token = token;
		this.product_id = product_id;
		this.developerPayload = developerPayload;
		this.inappPurchaseData = inappPurchaseData;
		this.inappDataSignature = inappDataSignature;
		this.pay_amount = pay_amount;
	}

	@Override
	public String toString() {
		// Prints all eight fields in declaration order, each in single quotes; a null field shows
		// as 'null'.
		return "OrderGoogleRequest{" +
				"rule_id='" + rule_id + '\'' +
				", package_name='" + package_name + '\'' +
				", product_id='" + product_id + '\'' +
				", developerPayload='" + developerPayload + '\'' +
				", inappPurchaseData='" + inappPurchaseData + '\'' +
				", inappDataSignature='" + inappDataSignature + '\'' +
				", token='" + token + '\'' +
				", pay_amount='" + pay_amount + '\'' +
				'}';
	}
}
