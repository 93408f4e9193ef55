package com.meldelin.protocol.ResponseBean;

/**
 * 所有返回数据的基接口
 */
public interface IResponse {
}
