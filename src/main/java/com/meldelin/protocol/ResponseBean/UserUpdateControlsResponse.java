package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /user_control/update; only code is read.
 */
public class UserUpdateControlsResponse extends BaseResponse {
}
