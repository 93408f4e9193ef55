/*
 * Carries one env string; SignBaseRequest's constructor has already filled ext.
 */
package com.meldelin.protocol.RequestBean;

public class ResourceDomainRequest extends SignBaseRequest {
	private String env;

	public ResourceDomainRequest(String env) {
		this.env = env;
	}
}
