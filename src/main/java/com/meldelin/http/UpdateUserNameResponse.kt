/*
 * Response type for the name update, adding nothing to BaseResponse.
 */
package com.meldelin.http

import com.meldelin.base.BaseResponse

class UpdateUserNameResponse : BaseResponse()
