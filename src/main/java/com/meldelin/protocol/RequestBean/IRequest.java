/*
 * Contract letting callers replace a request's ext string after construction.
 */
package com.meldelin.protocol.RequestBean;

public interface IRequest {
	void setExt(String content);
}
