package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /user/edit_pwd; only code is read.
 */
public class ChangePasswordResponse extends BaseResponse {
}
