/*
 * Wraps the reply to a code-sending request, whose only payload is the code_id that EmailFragment
 * stores and later sends back when the typed code is checked.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /notice/send.
 */
public class EmailSMSSendResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** sent back to /user/validate_code */
        private int code_id;

        public int getCode_id() {
            return code_id;
        }
    }
}
