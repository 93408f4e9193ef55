package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /user/update_pwd; only code is read.
 */
public class UserUpdatePwdResponse extends BaseResponse {
}
