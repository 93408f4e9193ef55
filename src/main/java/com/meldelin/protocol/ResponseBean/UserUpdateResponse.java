package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /user/update; only code is read.
 * Kotlin callers read it inside apply {}, so it must not declare
 * names of the profile screen's views or locals (country, path, ...).
 */
public class UserUpdateResponse extends BaseResponse {
}
