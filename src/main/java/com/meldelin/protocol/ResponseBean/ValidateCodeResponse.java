package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /user/validate_code; only code is read.
 */
public class ValidateCodeResponse extends BaseResponse {
}
