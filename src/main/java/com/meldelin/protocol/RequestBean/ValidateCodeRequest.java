/*
 * Combines a code string with integer type and code_id fields, all fixed at construction, and a
 * request id for BaseRequest.
 */
package com.meldelin.protocol.RequestBean;

public class ValidateCodeRequest extends BaseRequest {

    private int type;

    private String code;

    private int code_id;

    public ValidateCodeRequest(int requestId, int type, String code, int code_id) {
        super(requestId);
        this.type = type;
        this.code = code;
        this.code_id = code_id;
    }

}
